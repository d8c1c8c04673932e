/*
 * Shows a modal dialog asking whether to turn payments on, and closes it by passing the ordinal of
 * the chosen Response to dismissModal.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.BaseDialogFragment

class PaymentsOnOffDialogFragment : BaseDialogFragment(2131493269) {

    companion object {
        fun show(callingFragment: Fragment, requestCode: Int) {
            val dialogFragment = PaymentsOnOffDialogFragment()
            dialogFragment.showModal(callingFragment, requestCode)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.paymentsOnOffOkButton).setOnClickListener {
            dismissModal(Response.TurnOn.ordinal)
        }
        requireView().findViewById<Button>(R.id.paymentsOnOffNoButton).setOnClickListener {
            dismissModal(Response.No.ordinal)
        }
    }

    /**
     * Results travel as ordinals, TurnOn as 0 and No as 1, so reordering these constants changes
     * what callers receive.
     */
    enum class Response {
        TurnOn, No
    }
}
