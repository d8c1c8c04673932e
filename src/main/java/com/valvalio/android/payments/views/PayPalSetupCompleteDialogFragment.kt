/*
 * Modal dialog that plays a setup-complete animation, cannot be cancelled, and is dismissed by its
 * button with a response code. Callers open it with show, passing the fragment that gets the
 * result and a request code.
 */
package com.valvalio.android.payments.views

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.presentation.BaseDialogFragment
import com.valvalio.android.payments.R

class PayPalSetupCompleteDialogFragment : BaseDialogFragment(R.layout.paypal_setup_complete_dialog) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside taps cannot cancel the dialog, which leaves the button as the
        // way out here.
        isCancelable = false

        Glide.with(this)
            .load(R.drawable.payment_ready_gif)
            .into(requireView().findViewById<ImageView>(R.id.header_img))

        requireView().findViewById<MaterialButton>(R.id.primary_cta).setOnClickListener {
            // Sends the enum's ordinal, so CTA_CLICKED yields 0. Reordering the enum changes the
            // value callers see.
            dismissModal(Response.CTA_CLICKED.ordinal)
        }
    }

    enum class Response {
        CTA_CLICKED
    }

    companion object {
        fun show(callingFragment: Fragment, requestCode: Int) {
            val dialog = PayPalSetupCompleteDialogFragment()
            dialog.showModal(callingFragment, requestCode)
        }
    }
}
