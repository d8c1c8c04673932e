/*
 * Decides whether the sections settings badge should show, using a persisted flag stored under
 * "has_seen_sections_badge" that defaults to false. The badge shows until dismissBadge sets the
 * flag, which then stays set across launches.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents

import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

class SectionsSettingBadgingService @Inject constructor(preferenceStore: PreferenceStore) : BadgingService() {

    private var userHasSeenBadge: Boolean by DelegatedPreference(
            preferenceStore,
            "has_seen_sections_badge",
            false
    )

    private val shouldShowSubject: Subject<Boolean> = BehaviorSubject.createDefault(!userHasSeenBadge).toSerialized()

    /**
     * The emitted boolean is ignored and the preference is read again for each item, so
     * subscribers always get the stored value. The BehaviorSubject replays its latest item, so a
     * new subscriber gets an answer at once.
     */
    override val state: Observable<Boolean>
        get() = shouldShowSubject.map { !userHasSeenBadge }

    override fun dismissBadge() {
        // Saved before onNext so the map in state already reads true when the emission arrives.
        userHasSeenBadge = true
        shouldShowSubject.onNext(false)
    }
}
