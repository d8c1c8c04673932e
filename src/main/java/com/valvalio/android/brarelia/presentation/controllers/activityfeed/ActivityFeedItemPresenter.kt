/*
 * Fills one row of the activity feed list: an icon chosen by activity type, the copy text, an
 * unread marker, a date, an optional call-to-action button and a section header. update must run
 * with the whole feed before rows are bound, because it stores the positions of the "today" and
 * "previous" headers that bind compares each position against. bind first sets the header text and
 * button state, then derives date visibility, header, divider and date format from that state and
 * the stored indices. Icons load lazily on first use, and the header and button strings are read
 * once at construction.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed.Activity
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed.ActivityType
import net.danlew.android.joda.DateUtils
import org.joda.time.format.DateTimeFormat

class ActivityFeedItemPresenter(context: Context) {

    /**
     * Each icon loads through the companion helper on first access and is then reused for every
     * row that needs it.
     */
    private val viewedIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_viewed) }
    private val signedIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_signed) }
    private val openedIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_opened) }
    private val loanViewedIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_application_viewed) }
    private val withdrawalCapturedIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_withdrawal_captured) }
    private val paymentReceivedIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_payment_received) }
    private val invoiceOverdueIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_overdue) }
    private val brareliaIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_brarelia_symbol) }
    private val requestPayIcon: Drawable? by lazy { getDrawable(context, R.drawable.ic_type_request_pay) }

    /**
     * The header texts use getText so any styling in the string resource is kept, while the button
     * label is read as a plain String.
     */
    private val invoiceOverdueButtonText = context.getString(R.string.activity_feed_overdue_button_text)
    private val todayHeaderText = context.getText(R.string.activity_feed_header_today)
    private val previousHeaderText = context.getText(R.string.activity_feed_header_previous)

    companion object {
        // todayFormat prints only the clock time with an AM/PM marker; previousFormat adds the
        // full month name and day of month, since older rows need the date as well.
        private val todayFormat = DateTimeFormat.forPattern("h:mma")
        private val previousFormat = DateTimeFormat.forPattern("MMMM d, h:mma")

        // Thin wrapper over ContextCompat.getDrawable that every lazy icon field goes through.
        internal fun getDrawable(context: Context, @DrawableRes drawableResId: Int): Drawable? {
            return ContextCompat.getDrawable(context, drawableResId)
        }
    }

    /**
     * Both indices stay -1 until update runs, and -1 means no row shows that header because
     * adapter positions are never negative.
     */
    private var indexOfTodayHeader: Int = -1
    private var indexOfPreviousHeader: Int = -1

    /**
     * Header placement depends on ordering: the today header can only be at position 0 and the
     * previous header at the first row not created today. Example: three rows from today followed
     * by older ones give indexOfTodayHeader 0 and indexOfPreviousHeader 3.
     */
    fun update(activityFeed: ActivityFeed) {
        val firstActivity = activityFeed.activities.firstOrNull()

        // An empty feed, or a first activity not created today, leaves no today header.
        indexOfTodayHeader = if (firstActivity?.createdAt?.let { DateUtils.isToday(it) } == true) {
            0
        } else {
            -1
        }

        // indexOfFirst returns -1 when every activity is from today or the list is empty.
        indexOfPreviousHeader = activityFeed.activities.indexOfFirst {
            !DateUtils.isToday(it.createdAt)
        }
    }

    fun bind(viewHolder: ActivityFeedAdapter.ViewHolder, position: Int, activity: Activity) {
        // This when is an expression over a nullable enum and must be exhaustive, so each new
        // ActivityType needs a branch. A null type gets the brarelia icon.
        val icon = when (activity.activityType) {
            null -> brareliaIcon
            ActivityType.INVOICE_VIEWED,
            ActivityType.ESTIMATE_VIEWED -> viewedIcon
            ActivityType.INVOICE_SIGNED,
            ActivityType.ESTIMATE_SIGNED -> signedIcon
            ActivityType.INVOICE_OPENED,
            ActivityType.ESTIMATE_OPENED -> openedIcon
            ActivityType.LOAN_APPLICATION_VIEWED -> loanViewedIcon
            ActivityType.WITHDRAWAL_CAPTURED -> withdrawalCapturedIcon
            ActivityType.PAYMENT_RECEIVED -> paymentReceivedIcon
            ActivityType.INVOICE_OVERDUE -> invoiceOverdueIcon
            ActivityType.MARKETING -> brareliaIcon
            ActivityType.INVOICE_REQUEST_TO_PAY,
            ActivityType.ESTIMATE_REQUEST_TO_PAY -> requestPayIcon
            ActivityType.USAGE_CREDIT_THRESHOLD_WARNING -> viewedIcon
        }

        // bindClickableViews must run before the date visibility check below, which reads the
        // button visibility that it sets.
        setHeaderText(activity, viewHolder)
        bindClickableViews(viewHolder, activity)

        // Hide the date for this cell when the CTA is being shown
        viewHolder.containerView.findViewById<TextView>(R.id.date).visibility =
                if (viewHolder.containerView.findViewById<MaterialButton>(R.id.button).visibility == View.VISIBLE) View.GONE else View.VISIBLE

        // Configure the header above the cell
        setHeader(position, viewHolder)

        // Configure the cell content
        viewHolder.containerView.findViewById<ImageView>(R.id.icon).setImageDrawable(icon)

        if (activity.activityType == ActivityType.USAGE_CREDIT_THRESHOLD_WARNING) {
            val spannableStringBuilder = SpannableStringBuilder(activity.copy)
            // Bolds at most the first 16 characters of copy. This branch shows copy as plain
            // text, without HTML parsing.
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, minOf(16, spannableStringBuilder.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            viewHolder.containerView.findViewById<TextView>(R.id.text).text = spannableStringBuilder
        } else {
            // All other types are parsed as HTML in legacy mode, so tags in copy become styled
            // spans.
            viewHolder.containerView.findViewById<TextView>(R.id.text).text = HtmlCompat.fromHtml(activity.copy, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        // The read marker shows only while readAt is null, that is, while the activity is unread.
        viewHolder.containerView.findViewById<View>(R.id.read).visibility = if (activity.readAt == null) View.VISIBLE else View.GONE
        // The divider is hidden on the last row before the previous header; with
        // indexOfPreviousHeader 3 that is position 2, and with 0 or -1 no position matches, so
        // every divider shows.
        viewHolder.containerView.findViewById<View>(R.id.divider).visibility =
                if (position == indexOfPreviousHeader - 1) View.GONE else View.VISIBLE
        // With indexOfPreviousHeader 3, positions 0 to 2 print time only through todayFormat, and
        // positions 3 onward print month, day and time.
        viewHolder.containerView.findViewById<TextView>(R.id.date).text =
                if (position < indexOfPreviousHeader) {
                    todayFormat.print(activity.createdAt.millis)
                } else {
                    previousFormat.print(activity.createdAt.millis)
                }
    }

    /**
     * Only request-to-pay rows write header_text, using the activity title; every other type
     * leaves that view untouched.
     */
    private fun setHeaderText(activity: Activity, viewHolder: ActivityFeedAdapter.ViewHolder) {
        when (activity.activityType) {
            ActivityType.INVOICE_REQUEST_TO_PAY,
            ActivityType.ESTIMATE_REQUEST_TO_PAY -> {
                viewHolder.containerView.findViewById<TextView>(R.id.header_text).text = activity.title
            }
            else -> { }
        }
    }

    /**
     * A row matching indexOfTodayHeader gets the today label, one matching indexOfPreviousHeader
     * the previous label, and all others hide the header. The two indices never point at the same
     * row: the today index is 0 only when the first activity is from today, which pushes the
     * previous index past 0.
     */
    private fun setHeader(position: Int, viewHolder: ActivityFeedAdapter.ViewHolder) {
        when (position) {
            indexOfTodayHeader -> {
                viewHolder.containerView.findViewById<TextView>(R.id.header).visibility = View.VISIBLE
                viewHolder.containerView.findViewById<TextView>(R.id.header).text = todayHeaderText
            }
            indexOfPreviousHeader -> {
                viewHolder.containerView.findViewById<TextView>(R.id.header).visibility = View.VISIBLE
                viewHolder.containerView.findViewById<TextView>(R.id.header).text = previousHeaderText
            }
            else -> viewHolder.containerView.findViewById<TextView>(R.id.header).visibility = View.GONE
        }
    }

    private fun bindClickableViews(viewHolder: ActivityFeedAdapter.ViewHolder, activity: Activity) {
        // The row container accepts clicks only when the primary action has a name.
        viewHolder.containerView.findViewById<ConstraintLayout>(R.id.clickableContainer).isClickable = activity.primaryAction?.actionName != null

        // The overdue branch takes precedence over any cta text, showing the fixed overdue label
        // whenever an overdue activity has a named secondary action.
        val linkText = activity.secondaryAction?.metadata?.cta
        if (activity.secondaryAction?.actionName != null &&
                activity.activityType == ActivityType.INVOICE_OVERDUE) {
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).text = invoiceOverdueButtonText
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).isClickable = true
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).visibility = View.VISIBLE
        } else if (!linkText.isNullOrEmpty() && !linkText.toLowerCase().equals("null")) {
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).text = linkText
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).isClickable = true
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).visibility = View.VISIBLE
        } else {
            // With no button, the text is cleared and clicks are turned off, so a recycled row
            // does not keep an earlier button.
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).text = ""
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).isClickable = false
            viewHolder.containerView.findViewById<MaterialButton>(R.id.button).visibility = View.GONE
        }
    }
}
