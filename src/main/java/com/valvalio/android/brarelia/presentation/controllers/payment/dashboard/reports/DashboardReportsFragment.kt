/*
 * Shows a dashboard card with revenue, job-winning and invoice figures, plus loading, content and
 * error states. setupView connects each tile and button to presenter: the tiles send a detail
 * index, and the other buttons send a FAQ or retry request. setData fills the descriptions from
 * format strings and colours the figure inside each one. showLce switches the error, content and
 * progress views. Every method except initFullStoryViews finds its views through requireView, so
 * it must run only while the fragment has a view; otherwise requireView throws
 * IllegalStateException.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.reports

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fullstory.FS
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.reports.ReportOverviewBaseFragment
import com.valvalio.android.widgets.R as WidgetsR

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

class DashboardReportsFragment : ReportOverviewBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout by its numeric resource id without attaching it; the container only
        // supplies layout params for the root.
        return inflater.inflate(2131493159, container, false)
    }

    override fun setupView() {
        // Every handler passes Source.DASHBOARD, so the presenter always learns that the click
        // came from this card.
        requireView().apply {
            // Report detail types: 0 = revenue, 1 = job winning, 2 = invoices
            findViewById<ConstraintLayout>(R.id.revenue_container).setOnClickListener {
                presenter.reportDetailClicked(
                    0,
                    Event.ReportsBIEvent.Source.DASHBOARD
                )
            }

            findViewById<ConstraintLayout>(R.id.job_winning_container).setOnClickListener {
                presenter.reportDetailClicked(
                    1,
                    Event.ReportsBIEvent.Source.DASHBOARD
                )
            }

            findViewById<ConstraintLayout>(R.id.invoices_container).setOnClickListener {
                presenter.reportDetailClicked(
                    2,
                    Event.ReportsBIEvent.Source.DASHBOARD
                )
            }

            findViewById<MaterialButton>(R.id.reports_learn_more_button).setOnClickListener {
                presenter.faqReportsClicked(Event.ReportsBIEvent.Source.DASHBOARD)
            }

            // The click only notifies the presenter; the error panel stays visible until showLce
            // is called again.
            findViewById<Button>(R.id.retryButton).setOnClickListener {
                presenter.retryClicked()
            }
        }
    }

    /**
     * Sets the year-to-date revenue as plain text, then builds each description from a format
     * resource and colours the figure that was inserted into it.
     */
    @Suppress("SetTextI18n")
    override fun setData(
        closingRate: Int,
        sumPaymentAmountYearToDate: String,
        sumInvoiceTotalCurrentMonth: String,
        sumPaymentAmountCurrentMonth: String,
        currentMonth: String
    ) {
        requireView().findViewById<TextView>(R.id.yearToDateRevenue).text =
            sumPaymentAmountYearToDate
        requireView().findViewById<TextView>(R.id.revenueDescription).let {
            // String.format uses the default locale and takes the current-month amount as the
            // first argument and the month name as the second; a format with fewer placeholders
            // ignores the extra argument.
            val revenueDescription = String.format(
                getString(2131820915),
                sumPaymentAmountCurrentMonth,
                currentMonth
            )
            applyColorToText(it, revenueDescription, sumPaymentAmountCurrentMonth)
        }
        requireView().findViewById<TextView>(R.id.jobWinningDescription).let {
            // The closing rate becomes plain digits, for example 42 becomes "42", and that same
            // text is then searched for and coloured.
            val emails = closingRate.toString()
            val timeSpentDescription = String.format(
                getString(2131820916),
                emails
            )
            applyColorToText(it, timeSpentDescription, emails)
        }
        requireView().findViewById<TextView>(R.id.invoicesDescription).let {
            val invoicesDescription = String.format(
                getString(2131820923),
                sumInvoiceTotalCurrentMonth
            )
            applyColorToText(it, invoicesDescription, sumInvoiceTotalCurrentMonth)
        }
    }

    /**
     * Colours the first occurrence of colorSubstring inside title and shows the result in target.
     * For title "Total $500" and substring "$500", start is 6 and end is 10. colorSubstring must
     * appear in title, because a missing substring makes indexOf return -1, which setSpan rejects.
     * If the same digits also occur earlier in the text, the earlier copy is the one that gets
     * coloured.
     */
    private fun applyColorToText(target: TextView, title: String, colorSubstring: String) {
        val attachmentNumSpan = SpannableString(title)
        val start = title.indexOf(colorSubstring)
        val end = start + colorSubstring.length
        // EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text inserted at either edge of
        // the range; the colour is read from a numeric colour resource id.
        attachmentNumSpan.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    2131099997
                )
            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        target.text = attachmentNumSpan
    }

    override fun initFullStoryViews() {
        // Adds FullStory's fs-unmask class to the reports card; it uses view?. instead of
        // requireView, so it does not throw when the fragment has no view.
        FS.addClass(view?.findViewById<CardView>(R.id.reports_card), "fs-unmask")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The three flags are applied independently, so a caller can, for example, show the progress
     * bar over the content; GONE also removes a view from layout instead of only hiding it.
     */
    override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, errorVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.error).visibility =
            if (errorVisible) View.VISIBLE else View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.content).visibility =
            if (contentVisible) View.VISIBLE else View.GONE

        // The progress bar's id comes from the widgets module's R class, imported here as
        // WidgetsR.
        requireView().findViewById<SmoothProgressBar>(WidgetsR.id.async_activity_indicator).visibility =
            if (loadingVisible) View.VISIBLE else View.GONE
    }
}
