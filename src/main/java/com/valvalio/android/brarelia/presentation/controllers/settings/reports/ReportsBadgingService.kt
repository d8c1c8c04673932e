/*
 * Decides whether the reports badge is shown, storing a seen flag in preferences so a dismissal is
 * kept. The relay replays the current state to subscribers and pushes false on dismissal.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.reports

import com.jakewharton.rxrelay2.BehaviorRelay
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Observable
import javax.inject.Inject

class ReportsBadgingService @Inject constructor(
    preferenceStore: PreferenceStore,
) : BadgingService() {

    private var userHasSeenBadge by DelegatedPreference(preferenceStore, KEY_BADGES_SHOWN, false)
    private val shouldShowBadge get() = !userHasSeenBadge
    /**
     * Lazy, so the stored flag is first read when the relay is first accessed, not at
     * construction.
     */
    private val publisher by lazy { BehaviorRelay.createDefault(shouldShowBadge) }

    override val state: Observable<Boolean> get() = publisher

    override fun dismissBadge() {
        userHasSeenBadge = true
        publisher.accept(false)
    }

    companion object {

        private const val KEY_BADGES_SHOWN = "reports_badge_shown"
    }
}
