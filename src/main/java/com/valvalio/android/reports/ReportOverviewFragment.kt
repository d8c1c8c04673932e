/*
 * Concrete overview screen: it inflates the layout, wires the three report cards, the FAQ button
 * and the retry button to the presenter, and fills text from format resources. Each view call
 * looks up its widget with `requireView`, so the presenter may call `setData` and `showLce` only
 * while the view exists. The loading, content and error panels are toggled independently. It also
 * marks the scroll container so FullStory recordings show its contents unmasked.
 */
package com.valvalio.android.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.fullstory.FS
import com.valvalio.android.brarelia.infrastructure.analytics.Event

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

class ReportOverviewFragment : ReportOverviewBaseFragment() {

    override fun initFullStoryViews() {
        val webView = requireView().findViewById<ScrollView>(R.id.reportOverviewContainerView)
        FS.addClass(webView, "fs-unmask")
    }

    override fun setupView() {
        // Tab indices map cards to detail tabs: revenue 0, job winning 1, invoices 2, all with
        // source MANAGE.
        requireView().findViewById<ConstraintLayout>(R.id.revenueContainer).setOnClickListener {
            presenter.reportDetailClicked(0, Event.ReportsBIEvent.Source.MANAGE)
        }

        requireView().findViewById<ConstraintLayout>(R.id.jobWinningContainer).setOnClickListener {
            presenter.reportDetailClicked(1, Event.ReportsBIEvent.Source.MANAGE)
        }

        requireView().findViewById<ConstraintLayout>(R.id.invoicesContainer).setOnClickListener {
            presenter.reportDetailClicked(2, Event.ReportsBIEvent.Source.MANAGE)
        }

        requireView().findViewById<Button>(R.id.faq).setOnClickListener { presenter.faqReportsClicked(Event.ReportsBIEvent.Source.MANAGE) }

        requireView().findViewById<Button>(R.id.retryButton).setOnClickListener { presenter.retryClicked() }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // `attachToRoot` is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_report_overview, container, false)
    }

    override fun setData(
            closingRate: Int,
            sumPaymentAmountYearToDate: String,
            sumInvoiceTotalCurrentMonth: String,
            sumPaymentAmountCurrentMonth: String,
            currentMonth: String) {

        requireView().findViewById<TextView>(R.id.yearToDateRevenue).text = sumPaymentAmountYearToDate

        // The resource needs two placeholders filled in this order; for example "$1,200" and
        // "March" become the amount and the month. `String.format` here uses the default locale.
        requireView().findViewById<TextView>(R.id.revenueDescription).text = String.format(
                getString(R.string.amount_received_in_payments_for_month),
                sumPaymentAmountCurrentMonth,
                currentMonth)

        // The Int becomes text first, so a rate of 42 is inserted as "42" through a string
        // placeholder.
        requireView().findViewById<TextView>(R.id.jobWinningDescription).text = String.format(
                getString(R.string.average_closing_ratio_for_the_last_12_months),
                closingRate.toString())

        requireView().findViewById<TextView>(R.id.invoicesDescription).text = String.format(
                getString(R.string.total_invoiced_volume_for_the_month),
                sumInvoiceTotalCurrentMonth)
    }

    /**
     * Each panel is set on its own, so several or none can be visible; GONE also removes a panel
     * from the layout.
     */
    override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, errorVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.error).visibility = if (errorVisible) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.content).visibility = if (contentVisible) View.VISIBLE else View.GONE
        // The progress bar's id comes from the widgets module's resources, so the inflated layout
        // must contain that widget.
        requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator).visibility = if (loadingVisible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * No arguments bundle is attached; all data comes from the presenter after start.
         */
        fun newInstance() = ReportOverviewFragment()
    }
}
