/*
 * Drives the subscription management screen: start() and subscriptionStateChanged() both run
 * loadBrareliaProModel(), which picks the user's tier from the pro model and fetches the matching
 * feature subscription. The fetch runs on bgScheduler, and its result reaches the view on
 * mainScheduler. The fields it fills (tier, frequency and plan id) are shared state that the click
 * handlers read later. Cancelling does nothing until a fetch has succeeded, because frequency is
 * only set there.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.Frequency
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import org.joda.time.DateTime
import unnamed.subscribeBy

class SubscriptionManagementPresenter @Inject constructor(
    private val brareliaProUseCase: BrareliaProUseCase,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val view: SubscriptionManagementContract.View,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val billingFeatureRepository: BillingFeatureRepository,
    private val analyticsTrackingService: AnalyticsTrackingService
) : SubscriptionManagementContract.Presenter {

    /**
     * Set synchronously on every load. The frequency and plan id below are assigned only in the
     * fetch's onSuccess.
     */
    private var subscriptionTier: SaasSubscriptionTier? = null
    private var subscriptionFrequency: Frequency? = null
    private var productIdSubscribedTo: String? = null

    override fun start() {
        loadBrareliaProModel()
    }

    private fun loadBrareliaProModel() {
        // Takes the first and fifth components of the model, so this depends on the model's
        // component order.
        val (isProSubscription, _, _, _, isProEliteSubscription) = brareliaProUseCase.getBrareliaProModel()
        // Elite is tested first, so a model flagging both pro and elite yields BRARELIA_ELITE.
        subscriptionTier =
            if (isProEliteSubscription) SaasSubscriptionTier.BRARELIA_ELITE else if (isProSubscription) SaasSubscriptionTier.BRARELIA_PRO else null

        val namedFeature = when (subscriptionTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> NamedBillingFeature.BrareliaPro
            SaasSubscriptionTier.BRARELIA_ELITE -> NamedBillingFeature.BrareliaProElite
            null -> null
        }

        // With no tier there is nothing to fetch, and the view is set up with a null tier straight
        // away.
        if (namedFeature != null) {
            // Completing with no item means no subscription record: the view gets the tier but is
            // not marked as Play Store. An error is only logged, so the view is not set up at all.
            // AutoDispose drops the callbacks once the lifecycle scope ends.
            billingFeatureRepository.getUserFeatureSubscription(namedFeature)
                    .subscribeOn(bgScheduler)
                    .observeOn(mainScheduler)
                    .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                    .subscribeBy(
                            onError = {
                                log.e("Failed to get subscription: ${it.localizedMessage}")
                            },
                            onSuccess = {
                                productIdSubscribedTo = it.plan.providerPlanId
                                subscriptionFrequency = it.plan.frequency
                                val subscribedToPlayStore = it.plan.provider == NamedPlanProvider.PlayStore
                                view.setupTierViews(subscriptionTier, subscribedToPlayStore)
                                val date = getBillableDate(it.validTill)
                                val hasCancelled = it.cancellationDate != null
                                view.setSubscriptionDetails(it.plan.provider, it.plan.frequency.name, date, it.plan.price, hasCancelled)
                            },
                            onComplete = {
                                view.setupTierViews(subscriptionTier, false)
                            }
                    )
        } else {
            view.setupTierViews(subscriptionTier, false)
        }
    }

    /**
     * Returns an empty string when there is no validity date. Otherwise it formats the date as
     * month text, day with suffix, comma and year; the month name comes from Joda in the default
     * locale.
     */
    private fun getBillableDate(validTill: DateTime?): String =
            if (validTill == null) {
                ""
            } else {
                // Ordinal suffix for a day of month, e.g. 1 -> "st", 12 -> "th", 23 -> "rd"
                val daySuffix = { dayOfMonth: Int ->
                    require(dayOfMonth in 1..31) { "illegal day of month: $dayOfMonth" }
                    if (dayOfMonth in 11..13) {
                        "th"
                    } else {
                        // The 11..13 check above runs first, so 12 gives "th". Otherwise the last
                        // digit decides: 21 gives "st", 22 gives "nd", and 30 gives "th".
                        when (dayOfMonth % 10) {
                            1 -> "st"
                            2 -> "nd"
                            3 -> "rd"
                            else -> "th"
                        }
                    }
                }
                val day = validTill.dayOfMonth
                val month = validTill.monthOfYear().asText
                val year = validTill.year
                // For example, day 3 renders as the month name followed by "3rd, " and the year.
                month + " " + day + daySuffix(day) + ", " + year
            }

    override fun manageSubscriptionClicked() {
        // No analytics event is sent when the tier is unknown, but the store page still opens.
        subscriptionTier?.also {
            analyticsTrackingService.sendEvent(Event.ManageSubscriptionClicked(it.toString()))
        }
        // The plan id is known only after a successful fetch; without it, the generic
        // subscriptions page for the package is opened.
        val url = if (productIdSubscribedTo != null)
            "https://play.google.com/store/account/subscriptions?sku=$productIdSubscribedTo&package=com.valvalio.android.brarelia"
        else "https://play.google.com/store/account/subscriptions?package=com.valvalio.android.brarelia"
        view.openSubscriptionOnPlayStore(url)
    }

    override fun cancelSubscriptionClicked() {
        // Returns silently until a fetch has succeeded and a tier exists.
        val subFrequency = subscriptionFrequency ?: return
        val subTier = subscriptionTier ?: return
        // Only Annual counts as yearly; any other frequency sends false.
        val isYearly = subFrequency == Frequency.Annual
        val event = when (subTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> Event.BrareliaProEvent.CancelSubscriptionClicked(isYearly)
            SaasSubscriptionTier.BRARELIA_ELITE -> Event.BrareliaProEliteEvent.CancelSubscriptionClicked(isYearly)
        }
        analyticsTrackingService.sendEvent(event)
        view.showCancelFlow(isYearly, subTier)
    }

    /**
     * Reruns the full load, so the view is set up again from fresh data.
     */
    override fun subscriptionStateChanged() {
        // refetch subs
        loadBrareliaProModel()
    }

    override fun upgradeToProClicked() {
        view.openBrareliaProEliteIntro()
    }

    /**
     * Both upgrade actions open the same elite intro screen.
     */
    override fun upgradeToEliteClicked() {
        view.openBrareliaProEliteIntro()
    }
}
