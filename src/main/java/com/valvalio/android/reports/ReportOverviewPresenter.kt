/*
 * Loads the company currency and the reports summary together, formats them for a reports overview
 * screen, and routes taps on report tabs through a subscription gate. start reads the reporting
 * feature's pro behavior and then begins the fetch, which runs on the background scheduler,
 * delivers on the main one and ends with the lifecycle scope. A blocked tap is parked as a pending
 * action that brareliaEliteSignedUp later runs or discards.
 */
package com.valvalio.android.reports

import androidx.fragment.app.FragmentActivity

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.pro.safeInvoke
import com.valvalio.android.brarelia.domain.reports.ReportsRepository
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler
import io.reactivex.rxkotlin.zipWith

import javax.inject.Inject

import org.joda.money.Money
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import unnamed.asyncIndicators
import unnamed.subscribeBy

class ReportOverviewPresenter @Inject constructor(
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    val errorService: IErrorService,
    val activity: FragmentActivity,
    private val view: ReportOverviewContract.View,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val reportsRepository: ReportsRepository,
    private val currencyService: CurrencyService,
    private val companyRepository: CompanyRepository,
    private val brareliaProUseCase: BrareliaProUseCase
) : ReportOverviewContract.Presenter {

    /**
     * Stays null until start runs, and a null value lets detail taps open the detail screen at
     * once.
     */
    private var brareliaProBehavior: BrareliaProBehavior? = null
    /**
     * Holds the one detail navigation deferred by a blocked tap; a newer blocked tap replaces it,
     * and any signup result clears it.
     */
    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null

    override fun faqReportsClicked(source: Event.ReportsBIEvent.Source) {
        analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsFaqLearnMoreTapped(source))
        view.openReportsFaq()
    }

    /**
     * The behavior is read only here and reset by a successful signup, so other subscription
     * changes show up on the next start.
     */
    override fun start() {
        // Get BRARELIA Pro related flags
        brareliaProBehavior =
            brareliaProUseCase.getBrareliaProModel().getBehavior(BrareliaProFeature.REPORTING)

        // Start fetching reports overview
        fetchReportsOverview()
    }

    /**
     * Called from start and from retry, and each call starts a fresh subscription tied to the
     * lifecycle scope.
     */
    private fun fetchReportsOverview() {
        val companyCurrency =
            companyRepository.getSingle().map { it.currencyCode }

        val reports = reportsRepository.getReports()

        // zipWith waits for both singles and emits one pair, currency code first and reports
        // second; if either fails, the pair fails and onError runs.
        val companyCurrencyAndReportsZip = companyCurrency
            .zipWith(reports)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)

        // The activate and deactivate callbacks toggle the loading state around the request, and
        // autoDisposable disposes the subscription when the lifecycle scope ends.
        val companyCurrencyAndReports = companyCurrencyAndReportsZip.asyncIndicators(
            activate = {
                view.showLce(true)
            },
            deactivate = {
                view.showLce(false)
            })
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))

        // Amounts arrive in cents and are divided by 100.0 before wrapping in Money, so 12345
        // becomes 123.45 in the unit that currencyUnitOrFaultToDefault returns. reportGeneratedAt
        // must match year-month-day hour:minute:second followed by a literal UTC, or
        // DateTime.parse throws. Only the month's text, in the default locale, reaches the view.
        companyCurrencyAndReports.subscribeBy(
            onSuccess = {
                val companyCurrencyCode = it.first
                val reportsModel = it.second

                view.showLce(contentVisible = true)

                val companyCurrencyUnit =
                    currencyService.currencyUnitOrFaultToDefault(companyCurrencyCode)

                val totalRevenueThisYear =
                    currencyService.format(
                        Money.of(
                            companyCurrencyUnit,
                            reportsModel.yearToDateSumPaymentAmountInCents / 100.0
                        )
                    )
                val totalFinalizedInvoiceRevenueThisMonth = currencyService.format(
                    Money.of(
                        companyCurrencyUnit,
                        reportsModel.currentMonthSumInvoiceTotalInCents / 100.0
                    )
                )
                val totalPaidInvoiceRevenueThisMonth = currencyService.format(
                    Money.of(
                        companyCurrencyUnit,
                        reportsModel.currentMonthSumPaymentAmountInCents / 100.0
                    )
                )
                val averageClosingRate = reportsModel.averageClosingRate
                val forMonth =
                    DateTime.parse(
                        reportsModel.reportGeneratedAt,
                        DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss 'UTC'")
                    ).monthOfYear().asText

                view.setData(
                    averageClosingRate,
                    totalRevenueThisYear,
                    totalFinalizedInvoiceRevenueThisMonth,
                    totalPaidInvoiceRevenueThisMonth,
                    forMonth
                )
            },
            onError = {
                view.showLce(errorVisible = true)
                errorService.handleApplicationException(activity, it)
            }
        )
    }

    override fun reportDetailClicked(tabPosition: Int, source: Event.ReportsBIEvent.Source) {

        // Positions 0, 1 and 2 send revenue, estimate and invoice events; any other position sends
        // no event but still reaches the pro check below.
        when (tabPosition) {
            0 -> {
                analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsRevenueClicked(source))
            }
            1 -> {
                analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsEstimateClicked(source))
            }
            2 -> {
                analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsInvoiceClicked(source))
            }
        }

        // Determine how we should handle the click based on pro flags
        when (brareliaProBehavior) {
            // No behavior is set yet
            null -> {
                view.startReportsDetailActivity(tabPosition, source)
            }
            BrareliaProBehavior.Default -> {
                view.startReportsDetailActivity(tabPosition, source)
            }
            // The detail screen opens anyway, and the signup is shown on top as an intro rather
            // than a block.
            BrareliaProBehavior.ShowIntro -> {
                view.startReportsDetailActivity(tabPosition, source)
                view.openBrareliaEliteSignup(gracePeriodElapsed = false)
            }
            BrareliaProBehavior.FeatureBlocked -> {
                view.openBrareliaEliteSignup(gracePeriodElapsed = true)
                // Navigation is deferred, not performed. It runs only if brareliaEliteSignedUp
                // reports a subscription.
                brareliaProBlockedAction =
                    BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_ELITE) {
                        view.startReportsDetailActivity(tabPosition, source)
                    }
            }
        }
    }

    /**
     * Repeats the whole fetch, including the currency lookup.
     */
    override fun retryClicked() {
        fetchReportsOverview()
    }

    /**
     * A skipped flow drops the pending navigation. A subscription with no tier makes error throw
     * IllegalStateException.
     */
    override fun brareliaEliteSignedUp(subscribed: Boolean, subscriptionTier: SaasSubscriptionTier?) {
        if (!subscribed) {
            // Do not take any action, the user skipped the flow
            brareliaProBlockedAction = null
            return
        }
        if (subscriptionTier == null) {
            error("tier shouldnt be null if user subscribed")
        }

        // The action is nullable because the intro path also opens the signup without parking
        // anything.
        brareliaProBlockedAction?.safeInvoke(subscriptionTier)
        // Set the behavior for this module so we don't block any further actions
        brareliaProBehavior = BrareliaProBehavior.Default
        // Clearing it after the call stops the same navigation from running on a later signup
        // result.
        brareliaProBlockedAction = null
    }
}
