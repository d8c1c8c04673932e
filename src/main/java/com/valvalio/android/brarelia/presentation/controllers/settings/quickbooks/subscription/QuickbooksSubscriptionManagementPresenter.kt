/*
 * Loads the QuickbooksSync plan list and the user's current subscription to that feature together,
 * hands both to the view, then tells the view whether that subscription came from the AppStore or
 * Stripe provider. Results are delivered on the injected scheduler, and the subscription is
 * disposed through the lifecycle scope. Errors from either request go to the error service instead
 * of the view.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.brarelia.domain.billing.getSubscriptionPlans
import com.valvalio.android.brarelia.util.Optional
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject

class QuickbooksSubscriptionManagementPresenter @Inject constructor(
    private val view: QuickbooksSubscriptionManagementContract.View,
    private val billingFeatureRepository: BillingFeatureRepository,
    private val errorService: IErrorService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val scheduler: Scheduler
) : QuickbooksSubscriptionManagementContract.Presenter {

    override fun start() {
        // zip waits for both sources and emits once; if either fails, nothing is shown. A missing
        // user subscription becomes Optional(null) through defaultIfEmpty, so toSingle still
        // succeeds and the plans are shown.
        Single.zip(
            billingFeatureRepository.getSubscriptionPlans(NamedBillingFeature.QuickbooksSync),
            billingFeatureRepository
                .getUserFeatureSubscription(NamedBillingFeature.QuickbooksSync)
                .map { Optional<UserFeatureSubscription?>(it) }
                .defaultIfEmpty(Optional(null))
                .toSingle(),
            BiFunction { subscriptionPlans, featureSubscription ->
                subscriptionPlans to featureSubscription
            }
        ).observeOn(scheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe({ (featurePlans, userSubscription) ->
                view.showSubscriptions(featurePlans, userSubscription.value)
                // With no subscription or another provider, the screen shows only the subscription
                // list.
                when (userSubscription.value?.plan?.provider) {
                    NamedPlanProvider.AppStore -> {
                        view.showSubscribedOnIos()
                    }
                    NamedPlanProvider.Stripe -> {
                        view.showSubscribedOnWeb()
                    }
                    else -> {
                        //Nothing to do
                    }
                }
            }, {
                // Failures are reported headlessly, and the view gets no error callback.
                errorService.handleHeadlessApplicationException(it)
            })
    }
}
