/*
 * Pairs EmptyTest with an empty variant name, and referencing it also initializes and registers
 * EmptyTest.
 */
package com.valvalio.android.brarelia.domain.experiments

object EmptyVariant: BrareliaVariant(EmptyTest, "")
