/*
 * Holds one value of any type, nullable types included.
 */
package com.valvalio.android.brarelia.util

data class Optional<M> (val value: M)
