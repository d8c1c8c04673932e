/*
 * Decides whether the license-and-web badge shows: only while the stored seen flag is false and
 * the user is an elite pro user. The seen flag is kept in the preference store. dismissBadge sets
 * the flag and pushes false through the subject so that subscribers recompute. Each emission
 * re-reads both the flag and the pro model, and ignores the emitted value.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

class LicenseAndWebBadgingService @Inject constructor(
    preferenceStore: PreferenceStore,
    private val brareliaProUseCase: BrareliaProUseCase,
) : BadgingService() {

    private var userHasSeenBadge by DelegatedPreference(preferenceStore, "has_seen_license_and_web_badge", false)

    private val shouldShowSubject: Subject<Boolean> = BehaviorSubject.createDefault(!userHasSeenBadge).toSerialized()

    override val state: Observable<Boolean> get() = shouldShowSubject.map {
        !userHasSeenBadge &&
            brareliaProUseCase.getBrareliaProModel().eliteUser
    }

    override fun dismissBadge() {
        userHasSeenBadge = true
        shouldShowSubject.onNext(false)
    }
}
