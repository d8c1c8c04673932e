package com.valvalio.android.brarelia.domain.experiments

/**
 * Registers itself in BrareliaTest's list under an empty test name.
 */
object EmptyTest: BrareliaTest("")
