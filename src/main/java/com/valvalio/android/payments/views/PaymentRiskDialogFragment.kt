/*
 * Shows a risk-hold dialog. Its close icon simply dismisses it, and its call-to-action button ends
 * it through dismissModal with a response code. show builds a new instance and passes the calling
 * fragment and request code to showModal.
 */
package com.valvalio.android.payments.views

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.presentation.BaseDialogFragment
import com.valvalio.android.payments.R

class PaymentRiskDialogFragment : BaseDialogFragment(R.layout.paypal_risk_hold_dialog) {

    enum class Response {
        CTA_CLICKED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing dismisses the dialog without passing any response, unlike the call-to-action
        // button below.
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<MaterialButton>(R.id.cta).setOnClickListener {
            // Sends the ordinal of CTA_CLICKED, which is 0 because it is the enum's only value.
            dismissModal(Response.CTA_CLICKED.ordinal)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(callingFragment: Fragment, requestCode: Int) {
            val fragment = PaymentRiskDialogFragment()
            fragment.showModal(callingFragment, requestCode)
        }
    }
}
