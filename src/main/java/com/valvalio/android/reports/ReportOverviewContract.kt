/*
 * Pairs the overview screen's view and presenter. The presenter drives `View` to render data,
 * switch the loading, content and error panels, and open other screens. The fragment forwards
 * clicks and the signup result to `Presenter`.
 */
package com.valvalio.android.reports

import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event

interface ReportOverviewContract {

    interface View {

        /**
         * Amounts and the month arrive already as display strings. `closingRate` is shown through
         * `toString`, so any percent sign must come from the format resource.
         */
        fun setData(closingRate: Int,
                    sumPaymentAmountYearToDate: String,
                    sumInvoiceTotalCurrentMonth: String,
                    sumPaymentAmountCurrentMonth: String,
                    currentMonth: String)

        fun startReportsDetailActivity(tabPosition: Int, source: Event.ReportsBIEvent.Source)

        fun openReportsFaq()

        fun openBrareliaEliteSignup(gracePeriodElapsed: Boolean)

        /**
         * Every flag defaults to false, so callers name only the panels to show; a call with no
         * arguments hides all three.
         */
        fun showLce(loadingVisible: Boolean = false, contentVisible: Boolean = false, errorVisible: Boolean = false)
    }

    interface Presenter {

        fun start()

        fun reportDetailClicked(tabPosition: Int, source: Event.ReportsBIEvent.Source)

        fun retryClicked()

        fun faqReportsClicked(source: Event.ReportsBIEvent.Source)

        /**
         * `subscriptionTier` is null whenever `subscribed` is false.
         */
        fun brareliaEliteSignedUp(subscribed: Boolean, subscriptionTier: SaasSubscriptionTier?)
    }

}
