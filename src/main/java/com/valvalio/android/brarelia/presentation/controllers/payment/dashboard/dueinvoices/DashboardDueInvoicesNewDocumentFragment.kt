/*
 * Shows a bottom sheet with three choices: new estimate, new invoice and cancel. Each tap
 * dismisses the sheet. The two create choices first call the matching Listener method, and if no
 * listener has been set, a tap only dismisses.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvalio.android.brarelia.R

class DashboardDueInvoicesNewDocumentFragment : BottomSheetDialogFragment() {

    /**
     * The caller sets this after constructing the sheet. It is not part of the fragment's
     * arguments, so a sheet recreated by the system starts with null.
     */
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(2131493121, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback fires before dismiss(), so the listener handles the choice while the sheet
        // is still attached.
        requireView().findViewById<ConstraintLayout>(R.id.new_estimate).setOnClickListener {
            listener?.createEstimate()
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.new_invoice).setOnClickListener {
            listener?.createInvoice()
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the hosting fragment, which turns each call into a document-creation request
     * of the matching type.
     */
    interface Listener {
        fun createEstimate()
        fun createInvoice()
    }
}
