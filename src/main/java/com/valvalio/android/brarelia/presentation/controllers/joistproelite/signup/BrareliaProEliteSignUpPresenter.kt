/*
 * Loads the plans of the tier given at construction and, when Elite is being bought, the user's
 * active Pro subscription, then starts a store purchase of the annual or monthly plan. start()
 * must run first: it registers this presenter as the billing manager's listener and fills plans
 * and upgradableSubscription, which the later calls read. The billing manager reports the store
 * outcome back through the listener methods. There a purchase is registered with the server, as
 * new or as an upgrade, and only then acknowledged. Analytics go through sendEvent, which picks
 * the Pro or Elite variant by tier.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup

import com.android.billingclient.api.BillingClient
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.billing.Frequency
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase
import com.valvalio.android.brarelia.domain.billing.GetSubscriptionPlansUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.billing.SubscriptionPlanViewModel
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.calculateDiscount
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManager
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.subscribeBy
import javax.inject.Inject

/**
 * Shows the plans of the chosen tier, buys the selected one through the store (or upgrades a Pro
 * store subscription to Elite) and registers the purchase with the server.
 */
class BrareliaProEliteSignUpPresenter @Inject constructor(
    private val billingManager: BillingManager,
    private val view: BrareliaProEliteSignUpContract.View,
    private val errorService: IErrorService,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val getSubscriptionPlans: GetSubscriptionPlansUseCase,
    private val getActiveSubscription: GetActiveSubscriptionUseCase,
    private val brareliaProUseCase: BrareliaProUseCase,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val source: Event.SaasSubscriptionEvent.Source,
    private val subscriptionTier: SaasSubscriptionTier
) : BrareliaProEliteSignUpContract.Presenter, BillingManager.NewSubscriptionListener {

    /**
     * Plans are loaded and new purchases registered under this feature; as a when expression over
     * the enum, it must cover every tier.
     */
    private val feature = when (subscriptionTier) {
        SaasSubscriptionTier.BRARELIA_PRO -> NamedBillingFeature.BrareliaPro
        SaasSubscriptionTier.BRARELIA_ELITE -> NamedBillingFeature.BrareliaProElite
    }

    /**
     * Annual is preselected; selectedPlan, the analytics events and the initial plan setup all
     * read this value.
     */
    private var annualSelected = true
    private var plans: List<SubscriptionPlanViewModel> = emptyList()

    /**
     * A Pro subscription bought in this store, which an Elite purchase replaces.
     */
    private var upgradableSubscription: UserFeatureSubscription? = null

    /**
     * Recomputed on each read; null before plans load, after a failed load, or when no plan has
     * the selected frequency.
     */
    private val selectedPlan: SubscriptionPlanViewModel?
        get() = plans.firstOrNull { it.frequency == if (annualSelected) Frequency.Annual else Frequency.Monthly }

    override fun start() {
        billingManager.setNewSubscriptionListener(this)
        when (subscriptionTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> view.setBrareliaProIcon()
            SaasSubscriptionTier.BRARELIA_ELITE -> view.setBrareliaProEliteIcon()
        }

        // The result arrives only when both requests succeed, and a failure of either shows the
        // connection error, so a failed Pro lookup also hides the plans. Only the first returned
        // subscription is kept, and if calculateDiscount throws, the discount text is simply not
        // set.
        Single.zip(
            getSubscriptionPlans.execute(feature, billingManager),
            currentProSubscription(),
            { plans: List<SubscriptionPlanViewModel>, current: List<UserFeatureSubscription> -> plans to current.firstOrNull() }
        )
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { (plans, current) ->
                    this.plans = plans
                    val otherPlatformError = when (current?.plan?.provider) {
                        // A subscription from another store gets a message pointing there and sets
                        // the flag passed to setUpSubscriptionPlans; only a PlayStore one becomes
                        // upgradable.
                        NamedPlanProvider.AppStore -> R.string.your_subscription_can_be_changed_on_ios
                        NamedPlanProvider.Stripe -> R.string.navigate_to_the_subscriptions_tab_on_your_brarelia_web_account
                        else -> null
                    }
                    upgradableSubscription = current?.takeIf { it.plan.provider == NamedPlanProvider.PlayStore }
                    otherPlatformError?.let { view.showSubscriptionOnAnotherPlatformError(it) }
                    view.setUpSubscriptionPlans(annualSelected, plans, otherPlatformError != null)
                    runCatching { calculateDiscount(plans) }.onSuccess { view.setDiscountText(it) }
                },
                onError = {
                    log.e("Failed to load subscription plans: $it")
                    errorService.handleHeadlessApplicationException(it)
                    view.showErrorConnectingToServer()
                }
            )
    }

    /**
     * The user's Pro subscription when Elite is being bought (an empty list otherwise or when none).
     */
    private fun currentProSubscription(): Single<List<UserFeatureSubscription>> =
        if (subscriptionTier == SaasSubscriptionTier.BRARELIA_ELITE) {
            // An empty result becomes an empty list, so the zip in start() still receives a value.
            getActiveSubscription.execute(NamedBillingFeature.BrareliaPro).map { listOf(it) }.toSingle(emptyList())
        } else {
            // A Pro purchase upgrades nothing, so no lookup is made and current stays null.
            Single.just(emptyList())
        }

    /**
     * Only records the choice; selectedPlan picks the matching plan on its next read.
     */
    override fun planSelected(annual: Boolean) {
        annualSelected = annual
    }

    override fun choosePlanClicked() {
        // Tracked before the plan check, so the click counts even when no plan can be bought.
        sendEvent(
            Event.BrareliaProEvent.PlansCtaClicked(source, annualSelected),
            Event.BrareliaProEliteEvent.PlansCtaClicked(source, annualSelected)
        )
        val plan = selectedPlan ?: return view.showErrorConnectingToServer()
        val oldSubscription = upgradableSubscription
        // Without a PlayStore Pro subscription this is a plain purchase. Otherwise the store's
        // product details for the new plan are fetched and handed to the upgrade flow, along with
        // the old plan's store id.
        if (oldSubscription == null) {
            billingManager.initiatePurchaseFlow(plan.provider.providerPlanId)
        } else {
            // An empty details list shows the generic purchase failure, while a failed request
            // shows the connection error.
            billingManager.getProductDetails(listOf(plan.provider.providerPlanId))
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(
                    onSuccess = { details ->
                        details.firstOrNull()
                            ?.let { billingManager.initiateUpgradeFlow(it, oldSubscription.plan.providerPlanId) }
                            ?: view.showPurchaseFailed(R.string.something_went_wrong_please_try_again)
                    },
                    onError = {
                        log.e("Failed to get product details: $it")
                        view.showErrorConnectingToServer()
                    }
                )
        }
    }

    override fun subscriptionsNotSupported() {
        view.showSubscriptionsNotSupported()
    }

    override fun onSubscriptionPurchaseFailed(responseCode: Int) {
        // With no plan selected the event still goes out, with an empty price.
        val price = selectedPlan?.price ?: ""
        sendEvent(
            Event.BrareliaProEvent.PlansPurchaseFailed(source, responseCode.toString(), annualSelected, price),
            Event.BrareliaProEliteEvent.PlansPurchaseFailed(source, responseCode.toString(), annualSelected, price)
        )
        // The user closing the store sheet is not an error.
        if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            // The response code reaches the user only as this generic message; analytics receive
            // it as text.
            view.showPurchaseFailed(R.string.something_went_wrong_please_try_again)
        }
    }

    override fun onSubscriptionPurchase(purchaseToken: String, packageName: String) {
        // The plan and the upgrade choice are read here, at callback time. A new purchase is
        // registered under this presenter's feature, and an upgrade under the old subscription's
        // id.
        val plan = selectedPlan ?: return view.showErrorConnectingToServer()
        val oldSubscription = upgradableSubscription
        val registration = if (oldSubscription == null) {
            brareliaProUseCase.register(feature, plan.planProviderId, purchaseToken, packageName)
        } else {
            brareliaProUseCase.upgrade(oldSubscription.id, plan.planProviderId, purchaseToken, packageName)
        }
        // acknowledgePurchase runs only after the server accepts the registration. On failure the
        // purchase stays unacknowledged, no success event is sent and the connection error is
        // shown.
        registration
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .bindProgressIndicators(view)
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = {
                    billingManager.acknowledgePurchase(purchaseToken)
                    sendEvent(
                        Event.BrareliaProEvent.PlansPurchaseSuccess(source, annualSelected, plan.price),
                        Event.BrareliaProEliteEvent.PlansPurchaseSuccess(source, annualSelected, plan.price)
                    )
                    view.showSuccessFragment(subscriptionTier)
                },
                onError = {
                    log.e("Failed to register the subscription: $it")
                    errorService.handleHeadlessApplicationException(it)
                    view.showErrorConnectingToServer()
                }
            )
    }

    /**
     * Callers build both events; only the one matching the tier is sent.
     */
    private fun sendEvent(proEvent: Event, eliteEvent: Event) {
        analyticsTrackingService.sendEvent(
            when (subscriptionTier) {
                SaasSubscriptionTier.BRARELIA_PRO -> proEvent
                SaasSubscriptionTier.BRARELIA_ELITE -> eliteEvent
            }
        )
    }
}
