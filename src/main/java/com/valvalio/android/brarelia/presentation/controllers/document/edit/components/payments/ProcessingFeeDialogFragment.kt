/*
 * Modal dialog whose layout is given to BaseDialogFragment. The texts are set in code once the
 * view exists, and its only button closes the dialog and reports one response code.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BaseDialogFragment

/**
 * Explains the processing fee that can be passed on to the client.
 */
class ProcessingFeeDialogFragment : BaseDialogFragment(R.layout.processing_fee_dialog) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).setText(R.string.processing_fee_dialog_title)
        view.findViewById<TextView>(R.id.description).setText(R.string.processing_fee_dialog_description)
        view.findViewById<MaterialButton>(R.id.gotItCta).apply { setText(R.string.got_it) }.setOnClickListener {
            // The response is sent as an ordinal, so GOT_IT arrives as 0; adding constants ahead
            // of it would change the code that is sent.
            dismissModal(Response.GOT_IT.ordinal)
        }
    }

    enum class Response {
        GOT_IT
    }

    companion object {
        /**
         * Builds a fresh dialog on each call and passes callingFragment and requestCode straight
         * to showModal.
         */
        fun show(callingFragment: Fragment, requestCode: Int) {
            ProcessingFeeDialogFragment().showModal(callingFragment, requestCode)
        }
    }
}
