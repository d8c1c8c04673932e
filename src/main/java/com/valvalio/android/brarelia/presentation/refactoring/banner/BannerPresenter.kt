/*
 * Presents one banner view. start() asks GetBannerLogicUseCase for the banner and logic that match
 * the view's location, stores both through setBannersData and shows the banner. It also listens on
 * RxBus so that dismissals, reloads and removals from other screens can hide or refresh this view.
 * The fields view, banner and bannerLogicUseCase are shared state: the click and result handlers
 * read them and do nothing until start() has stored a view and a load has succeeded. Loading runs
 * on scheduler, results arrive on mainScheduler, and every subscription is disposed through the
 * given LifecycleScopeProvider.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProEliteDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProV2Destination
import com.valvalio.android.brarelia.presentation.controllers.LinkHandler
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BannerLogicUseCase
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.DocumentUsageLimitBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.GetBannerLogicUseCase
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceBrareliaRewardsBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceOverdueBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaEliteIntroBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProQBUpgradeBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.PaymentsRequiredBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaProEliteBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaRewardsBannerLogic
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsUsageLimitBannerLogic
import com.valvalio.android.logging.log
import com.valvalio.android.payments.PaymentSource
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

/**
 * The logic use cases are not kept as fields; they are used only to build getBannerLogic in init.
 */
class BannerPresenter @Inject constructor(
        context: Context,
        invoiceOverdueLogic: InvoiceOverdueBannerLogic,
        paymentsRequiredLogic: PaymentsRequiredBannerLogic,
        brareliaProBannerLogic: BrareliaProBannerLogic,
        brareliaProQBUpgradeBannerLogic: BrareliaProQBUpgradeBannerLogic,
        brareliaEliteIntroBannerLogic: BrareliaEliteIntroBannerLogic,
        documentUsageLimitBannerLogic: DocumentUsageLimitBannerLogic,
        settingsUsageLimitBannerLogic: SettingsUsageLimitBannerLogic,
        settingsBrareliaProEliteBannerLogic: SettingsBrareliaProEliteBannerLogic,
        settingsBrareliaRewardsBannerLogic: SettingsBrareliaRewardsBannerLogic,
        invoiceBrareliaRewardsBannerLogic: InvoiceBrareliaRewardsBannerLogic,
        private val linkHandler: LinkHandler,
        private val scheduler: Scheduler,
        private val mainScheduler: Scheduler,
        private val analyticsTrackingService: AnalyticsTrackingService
) : BannerContract.Presenter {

    companion object {
        /**
         * onCtaClick compares a banner link to this string exactly, and it already ends in
         * "source=", so only the source name is appended to it.
         */
        private const val STATIC_LINK: String = "brarelia://settings/payments?showPaymentsSlider=true&source="
        /**
         * onActivityResult acts only when this code comes back together with RESULT_OK.
         */
        private const val REQUEST_CODE_UPGRADE_SUBSCRIPTION = 999
    }

    /**
     * Stays null until a load succeeds; setBannersData replaces it on each later reload.
     */
    internal var banner: Banner? = null
    /**
     * Set together with banner, and receives the CTA and dismiss callbacks for it.
     */
    private var bannerLogicUseCase: BannerLogicUseCase? = null
    /**
     * Set in start() and never cleared here, so the handlers keep working for as long as this
     * presenter is alive.
     */
    private var view: BannerContract.View? = null

    private val getBannerLogic: GetBannerLogicUseCase

    init {
        // Passes the application context, not the context that was injected, to the use case.
        val applicationContext = context.applicationContext
        getBannerLogic = GetBannerLogicUseCase(
                applicationContext,
                invoiceOverdueLogic,
                paymentsRequiredLogic,
                brareliaProBannerLogic,
                brareliaProQBUpgradeBannerLogic,
                brareliaEliteIntroBannerLogic,
                documentUsageLimitBannerLogic,
                settingsUsageLimitBannerLogic,
                settingsBrareliaProEliteBannerLogic,
                settingsBrareliaRewardsBannerLogic,
                invoiceBrareliaRewardsBannerLogic)
    }

    /**
     * True when the loaded banner's locations include either preview location; false when no
     * banner is loaded. For example, locations [USAGE_LIMIT_INVOICE_PREVIEW, ACTIVITY_FEED] give a
     * non-empty intersection, so the result is true.
     */
    private fun getPreviewBanner() = banner
            ?.locations
            ?.intersect(listOf(
                    BannerLocation.USAGE_LIMIT_ESTIMATE_PREVIEW,
                    BannerLocation.USAGE_LIMIT_INVOICE_PREVIEW))
            ?.isNotEmpty() ?: false

    /**
     * Decides whether this view counts as a usage-limit banner, which changes how
     * BannerDismissedEvent is matched and whether ReloadBannerEvent reloads. The result is false
     * when no view has been stored yet.
     */
    internal fun getUsageLimitBanner() = view
            ?.let { bannerView ->
                val bannerLocations = listOf(
                        BannerLocation.USAGE_LIMIT_ESTIMATE_PREVIEW,
                        BannerLocation.USAGE_LIMIT_INVOICE_PREVIEW,

                        BannerLocation.USAGE_LIMIT_ESTIMATE_LIST,
                        BannerLocation.USAGE_LIMIT_INVOICE_LIST,

                        BannerLocation.ACTIVITY_FEED)
                // Either condition is enough: a listed location with any logic, or any location
                // with SETTINGS_USAGE_LIMIT logic.
                val validLocation = bannerLocations.contains(bannerView.bannerLocation)

                val validLogic = banner?.showLogic == Banner.Logic.SETTINGS_USAGE_LIMIT
                validLocation || validLogic
            }
            ?: false

    /**
     * True only for the four listed template types; false when the banner, its template or its
     * type is null.
     */
    private fun getHideOnCtaType() = banner?.template?.type?.let { type ->
        listOf(Banner.Type.TEXT_NOT_DISMISSABLE,
                Banner.Type.DISMISS_TEXT_WITH_ICON,
                Banner.Type.BUTTON_TEXT_WITH_ICON,
                Banner.Type.TEXT_BUTTON).contains(type)
    }
            ?: false

    /**
     * The view is stored first because reload() and getUsageLimitBanner() read the field, not the
     * parameter.
     */
    override fun start(view: BannerContract.View, lifecycleScopeProvider: LifecycleScopeProvider<*>) {
        this.view = view

        // Success delivers a (banner, logic) pair, and completion means nothing should be shown.
        // On success, the viewed event is sent at once unless this location belongs to a view
        // pager; in that case it waits for a matching TabVisibleEvent.
        getBannerLogic.execute(view.bannerLocation)
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onError = { log.d("Error while trying to get the banner logic: $it") },
                        onSuccess = {
                            val banner = it.first
                            val logic = it.second

                            setBannersData(view, banner, logic)

                            if (!view.bannerLocation.viewPagerEvent()) sendBiEvents()
                        },
                        onComplete = {
                            log.d("No banners to show")
                        }
                )

        // The bus carries events from every banner presenter, including the BannerDismissedEvent
        // this presenter sends itself.
        RxBus.subscribe()
                .subscribeOn(scheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                        onNext = {
                            when (it) {
                                is BusEvent.TabVisibleEvent -> {
                                    // Only the pager page this location belongs to reports the
                                    // viewed event, so switching tabs does not send events for
                                    // hidden pages.
                                    if (view.bannerLocation.sameViewPagerEvent(it.current)) {
                                        sendBiEvents()
                                    }
                                }
                                is BusEvent.BannerDismissedEvent -> {
                                    // The Brarelia Pro family counts as one banner: dismissing any of
                                    // these three hides a shown banner of any of the three.
                                    val brareliaProCheck: (Banner.Logic) -> Boolean = { eventShowLogic ->
                                        banner?.showLogic
                                                ?.let { bannerShowLogic ->
                                                    val validLogics = listOf(
                                                            Banner.Logic.BRARELIA_PRO,
                                                            Banner.Logic.BRARELIA_PRO_QB_UPGRADE,
                                                            Banner.Logic.SETTINGS_BRARELIA_ELITE)
                                                    // Both logics must belong to the family. For
                                                    // example, a shown BRARELIA_PRO banner and an event
                                                    // carrying SETTINGS_BRARELIA_ELITE give true.
                                                    validLogics.contains(eventShowLogic) && validLogics.contains(bannerShowLogic)
                                                }
                                                ?: false
                                    }
                                    // Usage-limit banners are matched by their list of locations
                                    // rather than by their logic.
                                    if (getUsageLimitBanner()) {
                                        // This uses list equality, so order and duplicates matter;
                                        // when no banner is loaded, the right-hand side is null.
                                        val usageLimitCheck = it.banner.locations == banner
                                                ?.locations
                                        if (usageLimitCheck) {
                                            view.hide()
                                        }
                                    } else {
                                        // Other banners hide on an exact logic match or on a match
                                        // within the Brarelia Pro family.
                                        val check = it.banner.showLogic == banner?.showLogic
                                                || brareliaProCheck(it.banner.showLogic)
                                        if (check) {
                                            view.hide()
                                        }
                                    }
                                }
                                is BusEvent.ReloadBannerEvent -> {
                                    // Only usage-limit views refetch on this event; every other
                                    // view ignores it.
                                    if (getUsageLimitBanner()) {
                                        reload(lifecycleScopeProvider)
                                    }
                                }
                                is BusEvent.ReloadBrareliaRewardsBannerEvent -> {
                                    // Rewards reload events refresh only the SETTINGS location.
                                    if (view.bannerLocation == BannerLocation.SETTINGS) {
                                        reload(lifecycleScopeProvider)
                                    }
                                }
                                is BusEvent.BrareliaRewardsBannerRemovedEvent -> {
                                    // These two locations hide outright, while SETTINGS reloads,
                                    // so it can show whatever banner comes next.
                                    if (view.bannerLocation == BannerLocation.BRARELIA_REWARDS_INVOICE_LIST
                                            || view.bannerLocation == BannerLocation.SETTINGS2) {
                                        view.hide()
                                    }
                                    if (view.bannerLocation == BannerLocation.SETTINGS) {
                                        reload(lifecycleScopeProvider)
                                    }
                                }
                                is BusEvent.UsageLimitRemovedEvent ->
                                    view.hide()
                                else -> {}
                            }
                        },
                        onError = { log.e("Failed to subscribe to Bus Events: $it") }
                )
    }

    /**
     * Unlike start(), a reload sends no viewed event and hides the view when nothing comes back.
     * It does nothing if start() has not stored a view.
     */
    internal fun reload(lifecycleScopeProvider: LifecycleScopeProvider<*>) {
        view?.let { bannerView ->
            getBannerLogic.execute(bannerView.bannerLocation)
                    .subscribeOn(scheduler)
                    .observeOn(mainScheduler)
                    .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                    .subscribeBy(
                            onError = { log.d("Error while trying to get the banner logic: $it") },
                            onSuccess = {
                                val banner = it.first
                                val logic = it.second

                                setBannersData(bannerView, banner, logic)
                            },
                            onComplete = { bannerView.hide() }
                    )
        }
    }

    /**
     * The fields are assigned before show() so that any click that follows sees the new banner and
     * logic.
     */
    private fun setBannersData(view: BannerContract.View, banner: Banner, logic: BannerLogicUseCase) {
        this.banner = banner
        this.bannerLogicUseCase = logic
        view.show(banner)
    }

    /**
     * Only BRARELIA_PRO and BRARELIA_PRO_QB_UPGRADE banners report a viewed event; the throw below
     * cannot be reached after this early return.
     */
    internal fun sendBiEvents() {
        banner?.let { banner ->
            if (!listOf(Banner.Logic.BRARELIA_PRO, Banner.Logic.BRARELIA_PRO_QB_UPGRADE).contains(banner.showLogic)) return

            // A preview location takes precedence over the list sources.
            val source = if (getPreviewBanner()) Event.SaasSubscriptionEvent.Source.PREVIEW_BANNER
            else when (banner.showLogic) {
                Banner.Logic.BRARELIA_PRO -> Event.SaasSubscriptionEvent.Source.LIST_BANNER
                Banner.Logic.BRARELIA_PRO_QB_UPGRADE -> Event.SaasSubscriptionEvent.Source.LIST_BANNER_QB_UPGRADE
                else -> throw IllegalStateException("undefined source for brarelia pro registration")
            }
            analyticsTrackingService.sendEvent(Event.BrareliaProEvent.SaasFeatureViewed(NamedBillingFeature.BrareliaPro.value, source))
        }
    }

    /**
     * The logic use case is notified first, then the link is built and routed. Finally the banner
     * may hide, and that step runs even when the link resolves to Destination.Default.
     */
    override fun onCtaClick(source: PaymentSource) {
        view?.let { bannerView ->
            banner?.let { banner ->
                bannerLogicUseCase?.onCtaClick(banner, bannerView.bannerLocation)

                // The payment source is added to the banner's own link before LinkHandler resolves
                // it.
                val deeplinkingLink = Uri.parse(appendLinkToSourceIfKnown(banner.link, source))

                // Pro and Elite destinations open an activity whose result is expected in
                // onActivityResult; any other non-default destination is passed to the view.
                when (val destination = linkHandler.handleLink(deeplinkingLink)) {
                    is BrareliaProV2Destination,
                    is BrareliaProEliteDestination -> {
                        // For example, a DOCUMENT_USAGE_LIMIT banner outside preview locations
                        // gives LIST_BANNER, while SETTINGS_USAGE_LIMIT gives SETTINGS_BANNER. Any
                        // other logic throws here.
                        val src = if (getPreviewBanner()) BrareliaProV2Destination.Source.PREVIEW_BANNER
                        else when (banner.showLogic) {
                            Banner.Logic.BRARELIA_PRO,
                            Banner.Logic.DOCUMENT_USAGE_LIMIT,
                            Banner.Logic.BRARELIA_ELITE -> BrareliaProV2Destination.Source.LIST_BANNER
                            Banner.Logic.BRARELIA_PRO_QB_UPGRADE -> BrareliaProV2Destination.Source.LIST_BANNER_QB_UPGRADE
                            Banner.Logic.SETTINGS_BRARELIA_ELITE,
                            Banner.Logic.SETTINGS_USAGE_LIMIT -> BrareliaProV2Destination.Source.SETTINGS_BANNER
                            else -> throw IllegalStateException("undefined source for brarelia pro registration")
                        }
                        bannerView.openBrareliaEliteActivityForResult(src)
                    }
                    // return@let leaves only the inner banner lambda, so the hide check below
                    // still runs.
                    Destination.Default -> return@let
                    else -> bannerView.show(destination)
                }
            }

            // Listed template types hide after a CTA, except DOCUMENT_USAGE_LIMIT banners, which
            // stay visible.
            if (getHideOnCtaType()) {
                banner
                        ?.takeIf { it.showLogic != Banner.Logic.DOCUMENT_USAGE_LIMIT }
                        ?.let { bannerView.hide() }
            }
        }
    }

    /**
     * The view hides even when no banner was loaded; the use case and the bus are told only when
     * one was.
     */
    override fun onDismissClick() {
        view?.let { bannerView ->
            banner?.let { banner ->
                bannerLogicUseCase?.onDismissClick(banner, bannerView.bannerLocation)
                // Other presenters use this event to hide matching banners through the rules in
                // start().
                RxBus.send(BusEvent.BannerDismissedEvent(banner))
            }
            bannerView.hide()
        }
    }

    /**
     * A successful upgrade is treated like a dismissal: the same event is broadcast and the view
     * hides. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int) {
        view?.let { bannerView ->
            if (requestCode == REQUEST_CODE_UPGRADE_SUBSCRIPTION && resultCode == Activity.RESULT_OK) {
                banner
                        ?.let { banner -> RxBus.send(BusEvent.BannerDismissedEvent(banner)) }
                bannerView.hide()
            }
        }
    }

    /**
     * With Unknown, the link is returned unchanged. STATIC_LINK gets the source name appended
     * directly. Any other link gets "?source=" followed by the source's event property name, even
     * if it already has a query.
     */
    private fun appendLinkToSourceIfKnown(link: String, paymentSource: PaymentSource): String {
        if (paymentSource == PaymentSource.Unknown) return link
        return when (link) {
            STATIC_LINK -> link + paymentSource.toEventPropertyName()
            else -> link + "?source=" + paymentSource.toEventPropertyName()
        }
    }
}
