/*
 * Displays when a QuickBooks subscription ended and lets the user renew it. newInstance stores the
 * end time as epoch millis in the arguments. onViewCreated reads them back, puts the formatted
 * date into the description text and wires the button to launch BrareliaProEliteActivity for a
 * result under request code 501. onActivityResult matches that code and, on RESULT_OK, replaces
 * whatever sits in R.id.container with a new QuickBooksSyncFragment, so the host must provide a
 * container with that id.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Shows the expired-subscription screen with the end date and a button that opens
 * BrareliaProEliteActivity; a successful result swaps this fragment for QuickBooksSyncFragment.
 */
class QuickbooksSubscriptionExpiredFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.quickbooks_subscription_expired_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument defaults to 0. For example, newInstance(null) stores nothing, so the
        // date becomes the epoch and the check below prints "-".
        val endDateTime = DateTime(requireArguments().getLong(ARG_DATE_TIME, 0))
        // Only positive millis count as a real date, and zero or negative values print "-".
        // shortDate formats in the default locale's short style.
        val endDate: String = if (endDateTime.millis > 0) endDateTime.toString(DateTimeFormat.shortDate()) else "-"
        requireView().findViewById<AppCompatTextView>(R.id.descriptionTextView).text =
                resources.getString(R.string.quickbooks_expired_trial_description, endDate)
        requireView().findViewById<AppCompatButton>(R.id.updateCreditCardButton).setOnClickListener {
            // context is null once the fragment is detached, and the tap is then ignored.
            val context = context ?: return@setOnClickListener

            val intent = BrareliaProEliteActivity.getIntent(context, Event.SaasSubscriptionEvent.Source.QUICKBOOKS_TAB)
            // The request code ties the result back to the check in onActivityResult below.
            startActivityForResult(intent, QB_SUB_MANAGEMENT_REQUEST_CODE)
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<ConstraintLayout>(R.id.quickbooksSubscriptionExpiredContainerView), "fs-unmask")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == QB_SUB_MANAGEMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            openQuickbooksSyncFragment()
        }
    }

    private fun openQuickbooksSyncFragment() {
        // commitAllowingStateLoss lets the swap go through even if the host state was already
        // saved when the result arrives. A null fragmentManager skips the swap.
        fragmentManager?.beginTransaction()?.replace(R.id.container, QuickBooksSyncFragment())?.commitAllowingStateLoss()
    }

    companion object {

        private const val ARG_DATE_TIME = "ARG_DATE_TIME"
        private const val QB_SUB_MANAGEMENT_REQUEST_CODE = 501

        fun newInstance(datetime: DateTime?): QuickbooksSubscriptionExpiredFragment {
            val fragment = QuickbooksSubscriptionExpiredFragment()

            val bundle = Bundle().apply {
                // Only a non-null date is stored; otherwise the key stays absent and the default
                // of 0 applies on read.
                datetime?.let { putLong(ARG_DATE_TIME, it.millis) }
            }
            fragment.arguments = bundle

            return fragment
        }
    }
}
