/*
 * Shows a dialog with a fixed title, a description, an optional fee line and two actions: the
 * learn-more link starts the help center article through NavigationAction, and the close button
 * dismisses the dialog. The fee label travels in the fragment arguments, written by newInstance
 * and read back in onViewCreated.
 */
package com.valvalio.android.payments.learnmore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.R

/**
 * Explains PayPal payments and their fee (feeLabel, the provider's localized rate) and links to the
 * help center article.
 */
class PayPalLearnMoreFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_paypal_learn_more, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).setText(R.string.paypal_learn_more_title)
        view.findViewById<TextView>(R.id.description).setText(R.string.paypal_learn_more_description)
        // requireArguments throws if the fragment was not built with newInstance; a missing label
        // becomes empty, and an empty label hides the fee line, e.g. newInstance("") shows no fee
        // text at all.
        val feeLabel = requireArguments().getString(ARG_FEE_LABEL).orEmpty()
        view.findViewById<TextView>(R.id.payment_fee_text).apply {
            text = feeLabel
            visibility = if (feeLabel.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.learn_more).apply { setText(R.string.paypal_learn_more_cta) }.setOnClickListener {
            startActivity(NavigationAction.helpCenterArticle(requireContext(), HelpCenterArticle.PayPalLearnMore))
        }
        // The close control gets a spoken label for screen readers.
        view.findViewById<View>(R.id.close).apply { contentDescription = getString(R.string.close) }.setOnClickListener { dismiss() }
    }

    companion object {
        private const val ARG_FEE_LABEL = "fee_label"

        fun newInstance(feeLabel: String): PayPalLearnMoreFragment = PayPalLearnMoreFragment().apply {
            arguments = Bundle().apply { putString(ARG_FEE_LABEL, feeLabel) }
        }
    }
}
