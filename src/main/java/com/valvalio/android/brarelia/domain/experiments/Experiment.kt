/*
 * Abstraction over feature flag checks and A/B variant lookup.
 */
package com.valvalio.android.brarelia.domain.experiments

interface Experiment{
    fun isEnabled(feature: BrareliaFeature): Boolean
    fun getVariant(test: BrareliaTest): BrareliaVariant
}
