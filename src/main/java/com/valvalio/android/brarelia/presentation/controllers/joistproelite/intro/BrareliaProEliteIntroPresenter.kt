/*
 * Presents the intro pager for the two subscription tiers and restores subscriptions the user
 * already holds. On start it loads the monthly price and annual discount for both tiers in one
 * zipped request. It then builds one intro page per tier, leaving out the Pro page for an already
 * subscribed user, and hands the pages to the view. The `brareliaProModel` and `pages` state set
 * when that load succeeds is later read by the click and card-viewed analytics. Separately,
 * purchases reported by the billing manager are checked against the server's feature list: the
 * first tier found subscribed, or restorable from an auto-renewing Play Store purchase, is
 * reported through `onRestorePurchaseSuccessful`.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro

import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.Purchase
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.FeaturePlanProvider
import com.valvalio.android.brarelia.domain.billing.Frequency
import com.valvalio.android.brarelia.domain.billing.GetSubscriptionPlansUseCase
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.billing.SubscriptionPlanViewModel
import com.valvalio.android.brarelia.domain.billing.UserFeature
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.calculateDiscount
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.getTierFromEntryPoint
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.isFeatureSource
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.shouldShowUpgradeLaterCta
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManager
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.zipWith
import unnamed.asyncIndicators
import unnamed.subscribeBy
import javax.inject.Inject
import javax.inject.Named

/**
 * Implements the intro contract and also listens for purchase lists from `BillingManager`; `start`
 * registers that listener.
 */
class BrareliaProEliteIntroPresenter @Inject constructor(
    private val billingManager: BillingManager,
    private val analyticsTrackingService: AnalyticsTrackingService,
    internal val view: BrareliaProEliteIntroContract.View,
    private val billingFeatureRepository: BillingFeatureRepository,
    internal val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    internal val bgScheduler: Scheduler,
    internal val mainScheduler: Scheduler,
    @Named("brarelia_pro_elite")
    private val brareliaProEliteSettingBadgingService: BadgingService,
    internal val source: Event.SaasSubscriptionEvent.Source,
    private val documentType: DocumentType?,
    internal val saasSubscriptionTier: SaasSubscriptionTier,
    internal val brareliaProUseCase: BrareliaProUseCase,
    private val getSubscriptionPlans: GetSubscriptionPlansUseCase,
    private val errorService: ErrorService,
    private val activity: FragmentActivity,
    private val brareliaExperiment: Experiment
) : BrareliaProEliteIntroContract.Presenter, BillingManager.FetchSubscriptionListener {

    /**
     * Assigned only in the success branch of `fetchPlanDetails`, so any method reading it before
     * the plans load throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var brareliaProModel: BrareliaProModel
    /**
     * Holds either the Pro and Elite pages, in that order, or only the Elite page when the user is
     * already subscribed; the page index logic below relies on that order.
     */
    internal val pages: MutableList<SaasSubscriptionIntroPages> = mutableListOf()

    /**
     * Picks the analytics event for the card at `index` by reconstructing which tier that position
     * shows from the page count.
     */
    internal fun sendCardViewedEvent(index: Int) {
        val isMarkupDocument =
            source == Event.SaasSubscriptionEvent.Source.DOCUMENT_LINE_ITEM_MARKUP
        // A size of two means the Pro page was added first, so only index 0 of a two-page list is
        // Pro; with one page, every index reports an Elite view.
        val isSingleCard = pages.size == 2
        val isProPage = isSingleCard && index == 0
        // For example, pages [Pro, Elite] with index 1 sends the Elite event, and index 0 sends
        // the Pro event.
        val event = if (isProPage) {
            Event.BrareliaProEvent.CardViewed(
                source = source,
                documentType = documentType?.toEventPropertyName(),
                lineItemMarkup = isMarkupDocument
            )
        } else {
            Event.BrareliaProEliteEvent.CardViewed(
                source = source,
                documentType = documentType?.toEventPropertyName(),
                lineItemMarkup = isMarkupDocument
            )
        }
        analyticsTrackingService.sendEvent(event)
    }

    /**
     * Registers for purchase callbacks before the fetch starts, so restore checks can run while
     * the plans load.
     */
    override fun start() {
        // The billing manager calls `onPurchasesAvailable` on this presenter with the purchases it
        // fetches.
        billingManager.setFetchSubscriptionListener(this)
        // dismiss the elite badge when the intro shows
        brareliaProEliteSettingBadgingService.dismissBadge()
        // The heading below is set from the constructor tier straight away and does not wait for
        // this asynchronous load.
        fetchPlanDetails()

        // The `when` covers both tiers, so adding a tier to `SaasSubscriptionTier` requires a
        // branch here.
        when (saasSubscriptionTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> view.setupProHeading()
            SaasSubscriptionTier.BRARELIA_ELITE -> view.setupEliteHeading()
        }
    }

    /**
     * Re-runs the same zipped plan request after an error state.
     */
    override fun retryClicked() {
        fetchPlanDetails()
    }

    /**
     * Loads both tiers' plans off the main thread, builds the pages, and selects the start page;
     * on failure it switches the view to its error state and passes the exception to
     * `ErrorService`.
     */
    private fun fetchPlanDetails() {
        val proFeature = NamedBillingFeature.BrareliaPro
        val eliteFeature = NamedBillingFeature.BrareliaProElite
        // `zipWith` only emits once both requests succeed, and if either fails the whole load goes
        // to `onError`; the loading indicator is shown and hidden around the request through
        // `asyncIndicators`.
        getSubscriptionPlans.execute(proFeature, billingManager).zipWith(
            getSubscriptionPlans.execute(eliteFeature, billingManager)
        ).subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .asyncIndicators(activate = { view.showLce(true) },
                deactivate = { view.showLce(false) })
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(onSuccess = { (proPlans, elitePlans) ->
                brareliaProModel = brareliaProUseCase.getBrareliaProModel()

                val eliteMonthPrice = getMonthlyPlanPrice(elitePlans)
                val eliteAnnualDiscount = calculateDiscount(elitePlans)
                val eliteIntroPage = SaasSubscriptionIntroPages(
                    layout = R.layout.elite_intro_page,
                    monthlyPrice = eliteMonthPrice,
                    discount = eliteAnnualDiscount
                ) { introCtaClicked(SaasSubscriptionTier.BRARELIA_ELITE) }

                val proMonthPrice = getMonthlyPlanPrice(proPlans)
                val proAnnualDiscount = calculateDiscount(proPlans)
                val proIntroPage = SaasSubscriptionIntroPages(
                    layout = R.layout.pro_intro_page,
                    monthlyPrice = proMonthPrice,
                    discount = proAnnualDiscount
                ) { introCtaClicked(SaasSubscriptionTier.BRARELIA_PRO) }

                if (!brareliaProModel.userSubscribed) {
                    // The Pro page is skipped for users who are already subscribed, leaving Elite
                    // as the only page at index 0.
                    pages.add(proIntroPage)
                }
                pages.add(eliteIntroPage)

                val selectedPage = if (saasSubscriptionTier == SaasSubscriptionTier.BRARELIA_ELITE) {
                    // Resolves to 1 when the Pro page is present and to 0 when it is not; any
                    // other tier always starts on the first page.
                    pages.indexOf(eliteIntroPage)
                } else {
                    0
                }

                view.showLce(false, true, false)

                val showUpgradeLater = shouldShowUpgradeLaterCta(saasSubscriptionTier, brareliaProModel, source)

                view.showUpgradeLater(showUpgradeLater)
                view.setupViewPager(pages, selectedPage)
                sendCardViewedEvent(selectedPage)
            }, onError = {
                log.e("Failed to get brarelia pro model: $it")
                view.showLce(false, false, true)
                errorService.handleApplicationException(activity, it)
            })
    }

    /**
     * Returns the price of the first plan whose frequency is monthly, or an empty string when the
     * list has no monthly plan.
     */
    internal fun getMonthlyPlanPrice(plan: List<SubscriptionPlanViewModel>): String {
        return plan.firstOrNull { it.frequency == Frequency.Monthly }?.price ?: ""
    }

    /**
     * Callback from `BillingManager` with the purchases it fetched; these feed the restore check.
     */
    override fun onPurchasesAvailable(purchases: List<Purchase>) {
        checkSubscriptionStates(purchases)
    }

    // restore subscription scenarios
    private fun checkSubscriptionStates(purchases: List<Purchase>?) {
        checkSubscriptionStateForTier(purchases)
    }

    /**
     * Reacts only when the restored tier is the entry point's tier (from
     * `getTierFromEntryPoint(source, true)`) or is Elite. Feature sources close the activity with
     * a subscribed result; all other sources show the subscribed screen.
     */
    internal fun onRestorePurchaseSuccessful(tier: SaasSubscriptionTier) {
        if (tier == getTierFromEntryPoint(source, true) || tier == SaasSubscriptionTier.BRARELIA_ELITE) {
            if (!isFeatureSource(source)) {
                view.showSubscribedScreen(tier)
            } else {
                view.setSubscibedResultAndCloseActivity()
            }
        }
    }

    @Suppress("ReturnCount")
    private fun checkSubscriptionStateForTier(purchases: List<Purchase>?) {
        // Matches the user's auto-renewing purchases against this feature's Play Store plan
        // providers and returns the first match as a pair of the provider's id and the purchase.
        fun findPurchase(feature: UserFeature): Pair<Long, Purchase>? {
            val planProviders = mutableListOf<FeaturePlanProvider>()
            // Gathers the Play Store providers from every plan of the feature, so a purchase of
            // any of its plans can match.
            feature.plans.flatMap {
                it.planProviders.filter { p ->
                    p.providerName == NamedPlanProvider.PlayStore.providerName
                }
            }.let { planProviders.addAll(it) }

            // Compares only the first product id of each purchase with `providerPlanId`; a null
            // purchase list makes the whole result null.
            val availablePlayStorePlans = purchases?.filter { p -> p.isAutoRenewing }?.mapNotNull { purchase ->
                planProviders.find { provider -> provider.providerPlanId == purchase.products[0] }
                    ?.let { provider -> provider.id to purchase }
            }
            // If several purchases match, only the first is used.
            return availablePlayStorePlans?.firstOrNull()
        }

        // Registers the found Play Store purchase with the backend under the tier's billing
        // feature; a failure here is only logged and the view is not told.
        fun restorePurchase(tier: SaasSubscriptionTier, id: Long, purchase: Purchase) {
            brareliaProUseCase.register(
                feature = tier.toBillingFeature(),
                planProviderId = id,
                purchaseToken = purchase.purchaseToken,
                packageName = purchase.packageName
            ).subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .autoDispose(lifecycleScopeProvider)
                .subscribeBy(onSuccess = {
                    onRestorePurchaseSuccessful(tier)
                }, onError = {
                    log.e("Failed to get subscription status: $it")
                })
        }

        // Requests the user's features (passing `true`), then walks Pro before Elite and stops at
        // the first tier it can resolve, so each call reports or restores at most one tier.
        billingFeatureRepository.getUserFeatures(true)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(onSuccess = { subscribedFeaturesList ->
                val restoredTiers = listOf(
                    SaasSubscriptionTier.BRARELIA_PRO,
                    SaasSubscriptionTier.BRARELIA_ELITE
                )

                for (tier in restoredTiers) {
                    // Features are matched by comparing their `name` to the billing feature's
                    // `value`.
                    val billingFeature = tier.toBillingFeature()
                    val featureForTier = subscribedFeaturesList.firstOrNull {
                        it.name == billingFeature.value
                    }

                    // A tier missing from the server list is logged and skipped, so the other tier
                    // can still be checked.
                    if (featureForTier == null) {
                        log.e("Failed to find BillingFeature:$billingFeature!")
                        continue
                    }

                    // An active subscription needs no restore; it is reported at once and ends the
                    // loop. For example, if Pro is unsubscribed with no matching purchase and
                    // Elite is subscribed, this reports Elite.
                    if (featureForTier.subscribed) {
                        onRestorePurchaseSuccessful(tier)
                        return@subscribeBy
                    }

                    // If no auto-renewing purchase matches this tier, the loop moves on to the
                    // next tier.
                    val purchase = findPurchase(featureForTier) ?: continue

                    val id = purchase.first
                    val foundPurchase = purchase.second
                    // Returning after starting the restore keeps the loop from starting a second
                    // registration for the other tier.
                    restorePurchase(tier, id, foundPurchase)
                    return@subscribeBy
                }
            }, onError = {
                log.e("failed to query features: $it")
            })
    }

    /**
     * Maps each tier to its billing feature; this is the same mapping `fetchPlanDetails` uses for
     * its two requests.
     */
    private fun SaasSubscriptionTier.toBillingFeature(): NamedBillingFeature {
        return when (this) {
            SaasSubscriptionTier.BRARELIA_PRO -> NamedBillingFeature.BrareliaPro
            SaasSubscriptionTier.BRARELIA_ELITE -> NamedBillingFeature.BrareliaProElite
        }
    }

    /**
     * Invoked by each intro page's CTA lambda. It logs the click with that tier's grace period
     * values and then moves the view on to that tier.
     */
    fun introCtaClicked(saasSubscriptionTier: SaasSubscriptionTier) {
        val event = when (saasSubscriptionTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> {
                Event.BrareliaProEvent.IntroCtaClicked(
                    source = source,
                    graceDaysLeft = brareliaProModel.gracePeriodPro.gracePeriodDaysLeft
                )
            }
            SaasSubscriptionTier.BRARELIA_ELITE -> {
                Event.BrareliaProEliteEvent.IntroCtaClicked(
                    source = source,
                    graceDays = brareliaProModel.gracePeriodElite.gracePeriodDays,
                    graceDaysLeft = brareliaProModel.gracePeriodElite.gracePeriodDaysLeft
                )
            }
        }
        // The event is sent before navigating, so it is logged even if the next screen leaves this
        // one.
        analyticsTrackingService.sendEvent(event)

        // Navigation uses the tier passed in, which can differ from the constructor's
        // `saasSubscriptionTier`.
        view.showNextScreen(saasSubscriptionTier)
    }

    /**
     * Called by the view for each card it shows; it shares the page-position logic with the
     * initial event.
     */
    override fun introCardViewed(index: Int) {
        sendCardViewedEvent(index)
    }

    /**
     * Reads `brareliaProModel`, so this must only be reached after the plans have loaded.
     */
    override fun secondaryIntroCtaClicked(index: Int) {
        // Uses the same rule as `sendCardViewedEvent`: only index 0 of a two-page list is Pro.
        val isSingleCard = pages.size == 2
        val isProPage = isSingleCard && index == 0
        val tier = if (isProPage) {
            SaasSubscriptionTier.BRARELIA_PRO
        } else {
            SaasSubscriptionTier.BRARELIA_ELITE
        }
        // The Pro event carries only the days left, while the Elite event also carries the total
        // grace days.
        val event = when (tier) {
            SaasSubscriptionTier.BRARELIA_PRO -> {
                Event.BrareliaProEvent.IntroSecondaryCtaClicked(
                    source = source,
                    graceDaysLeft = brareliaProModel.gracePeriodPro.gracePeriodDaysLeft
                )
            }
            SaasSubscriptionTier.BRARELIA_ELITE -> {
                Event.BrareliaProEliteEvent.IntroSecondaryCtaClicked(
                    source = source,
                    graceDays = brareliaProModel.gracePeriodElite.gracePeriodDays,
                    graceDaysLeft = brareliaProModel.gracePeriodElite.gracePeriodDaysLeft
                )
            }
        }
        // Only records the secondary click; no view change happens here.
        analyticsTrackingService.sendEvent(event)
    }
}
