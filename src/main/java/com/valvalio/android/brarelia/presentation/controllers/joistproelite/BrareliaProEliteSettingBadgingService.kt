/*
 * Decides whether the Pro Elite settings badge is shown, keeping a persisted seen flag and
 * publishing changes through a relay. The relay starts with the inverse of the stored flag. Each
 * subscriber to state turns a true value into a lookup of the active BrareliaPro subscription and
 * shows the badge only for Play Store plans. dismissBadge stores the flag and then pushes false,
 * so live subscribers drop the badge.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import com.jakewharton.rxrelay2.BehaviorRelay
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import io.reactivex.Observable
import javax.inject.Inject

class BrareliaProEliteSettingBadgingService @Inject constructor(
        preferenceStore: PreferenceStore,
        private val brareliaExperiment: Experiment,
        private val getUserSubscription: GetActiveSubscriptionUseCase) : BadgingService() {

    private var userHasSeenBadge: Boolean by DelegatedPreference(preferenceStore, "has_seen_brarelia_pro_elite_badge", false)

    /**
     * Lazy, so the stored flag is read on first use rather than at construction. If dismissBadge
     * runs first, the relay starts at false.
     */
    private val publisher: BehaviorRelay<Boolean> by lazy {
        BehaviorRelay.createDefault(!userHasSeenBadge)
    }

    /**
     * Each access builds a new chain. The relay replays its latest value, so a new subscriber gets
     * a result at once.
     */
    override val state: Observable<Boolean> get() {
        return publisher
                .flatMap { showBadge ->
                    // While the badge hasn't been seen, show it only if
                    // the subscription comes from the Play Store
                    if (showBadge) {
                        // No active BrareliaPro subscription completes empty, which defaultIfEmpty
                        // turns into no badge.
                        getUserSubscription.execute(NamedBillingFeature.BrareliaPro)
                                .map { it.plan.provider == NamedPlanProvider.PlayStore }
                                .defaultIfEmpty(false)
                                .toObservable()
                    } else {
                        // Once dismissed, no subscription lookup is made.
                        Observable.just(false)
                    }
                }
    }

    override fun dismissBadge() {
        // Persisted before emitting, so a relay created later also starts hidden.
        userHasSeenBadge = true
        publisher.accept(false)
    }
}
