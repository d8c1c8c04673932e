/*
 * Answers feature flag and A/B variant queries from two sources: Leanplum variables and user
 * features loaded from UserFeatureRepository. Construction starts an asynchronous fetch of the
 * user features, and isEnabled falls back to a blocking fetch when that fetch has not yet stored a
 * result. Variants come only from Leanplum.
 */
package com.valvalio.android.brarelia.domain.experiments

import android.annotation.SuppressLint
import com.valvalio.android.brarelia.domain.user.UserFeature
import com.valvalio.android.brarelia.domain.user.UserFeatureRepository
import com.leanplum.Var
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.autoRetry

@SuppressLint("CheckResult")
class BrareliaExperiment @Inject constructor(private val userFeatureRepository: UserFeatureRepository): Experiment {

    /**
     * Set by the async fetch or by the blocking fallback in isEnabled; isEnabled reads it only
     * after checking isInitialized.
     */
    lateinit var userFeatures: UserFeature

    init {
        // Runs at construction, so the fetch starts as soon as the instance is injected.
        getFeatureFlags()
    }

    private fun getFeatureFlags() {
        // The result is stored on an io thread, and errors after retrying are not handled here.
        userFeatureRepository.getFeature()
                .autoRetry()
                .observeOn(Schedulers.io())
                .subscribeBy(
                        onSuccess = {
                            userFeatures = it
                        }
                )

    }

    /**
     * If the variable has no value, valueOrDefault returns the feature's own default.
     */
    private fun getLeanplumValue(leanplumFeature: BrareliaFeature.LeanplumFeature): Boolean =
            Var.define(leanplumFeature.varName, leanplumFeature.default).valueOrDefault()

    /**
     * An undefined test yields an empty name, and whitespace is trimmed before the variant lookup.
     */
    private fun getLeanplumVariant(brareliaTest: BrareliaTest): String =
            Var.define(brareliaTest.testName, "").valueOrDefault().trim()

    override fun isEnabled(feature: BrareliaFeature): Boolean {
        // Non-Leanplum features need the user features; load them synchronously if the async fetch hasn't finished
        if (feature !is BrareliaFeature.LeanplumFeature && !::userFeatures.isInitialized) {
            try {
                // Blocks the calling thread until the repository returns.
                userFeatures = userFeatureRepository.getFeature().blockingGet()

            } catch (e: Exception) {
                // Any failure reports the feature as off, and the field stays uninitialized, so
                // the next call tries again.
                return false
            }
        }
        // The when must cover every BrareliaFeature subclass, so a new non-Leanplum feature needs
        // its own branch here.
        return when(feature) {
            is BrareliaFeature.LeanplumFeature -> getLeanplumValue(feature)

            BrareliaFeature.Financing -> {
                // Returns the cached flag and then starts a new fetch, so a later call may see an
                // updated value.
                userFeatures.financingEnabled.also {
                    getFeatureFlags()
                }
            }
        }
    }

    override fun getVariant(test: BrareliaTest): BrareliaVariant =
            BrareliaVariant.fromVariantName(test, getLeanplumVariant(test))
}
