/*
 * Works out whether the financing badge should show: it shows only while the Financing feature is
 * enabled and the stored seen flag is still false. The relay is seeded with that value the first
 * time it is read. Subscribers then get updates through state, and dismissBadge saves the flag and
 * pushes false to them.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import com.jakewharton.rxrelay2.BehaviorRelay
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Observable
import javax.inject.Inject

class FinancingBadgingService @Inject constructor(
    preferenceStore: PreferenceStore,
    private val brareliaExperiment: Experiment
) :
    BadgingService() {
    private var userHasSeenBadge by DelegatedPreference(
        preferenceStore,
        USER_HAS_SEEN_FINANCING_BADGE_KEY,
        false
    )
    /**
     * The relay is seeded once, on first access. After that the experiment is not checked again,
     * and only dismissBadge emits a new value.
     */
    private val publisher by lazy { BehaviorRelay.createDefault(shouldShowBadge) }
    private val shouldShowBadge: Boolean
        get() = brareliaExperiment.isEnabled(BrareliaFeature.Financing) && !userHasSeenBadge

    override val state: Observable<Boolean> get() = publisher

    override fun dismissBadge() {
        userHasSeenBadge = true
        publisher.accept(false)
    }

    companion object {
        private const val USER_HAS_SEEN_FINANCING_BADGE_KEY = "homeowner_financing_badge_shown_v2"
    }
}
