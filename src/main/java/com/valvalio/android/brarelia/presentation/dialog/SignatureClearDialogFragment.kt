/*
 * Shows a confirmation dialog from a layout with clear, cancel and duplicate buttons, where the
 * duplicate button is always hidden. Callers chain the setters on the new fragment to register
 * callbacks before showing it. Clear dismisses the dialog and then runs the clear callback, cancel
 * only dismisses, and both callbacks are dropped when the fragment's view is destroyed.
 */
package com.valvalio.android.brarelia.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.valvalio.android.changeorders.R

class SignatureClearDialogFragment : DialogFragment() {

    /**
     * Run after the clear button dismisses the dialog; when null, clear only closes the dialog.
     */
    private var onSignatureClearListener: (() -> Unit)? = null
    private var onDuplicateAndEditClickListener: (() -> Unit)? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireActivity())
                .setView(R.layout.signature_clear_dialog).create()

        // The dialog's views only exist once it has been shown
        dialog.show()

        // The !! makes the dialog creation throw if the layout lacks this id.
        val duplicateButton = dialog
                .findViewById<Button>(R.id.signature_clear_dialog_duplicate_button)!!
        duplicateButton.visibility = View.GONE


        dialog.findViewById<Button>(R.id.signature_clear_dialog_clear_button)!!
                .setOnClickListener {
                    // Dismissing first means the callback runs while the dialog is already
                    // closing.
                    dialog.dismiss()
                    onSignatureClearListener?.invoke()
                }

        dialog.findViewById<Button>(R.id.signature_clear_dialog_cancel_button)!!
                .setOnClickListener {
                    dialog.dismiss()
                }

        return dialog
    }

    /**
     * Returns the fragment so calls chain, e.g. newFragment().setOnSignatureClearListener { ...
     * }.show(...).
     */
    fun setOnSignatureClearListener(listener: () -> Unit): SignatureClearDialogFragment {
        onSignatureClearListener = listener
        return this
    }

    fun setOnDuplicateAndEditClickListener(listener: () -> Unit): SignatureClearDialogFragment {
        onDuplicateAndEditClickListener = listener
        return this
    }

    /**
     * A fragment recreated through its no-arg constructor starts with null callbacks, so they must
     * be set again after recreation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onSignatureClearListener = null
        onDuplicateAndEditClickListener = null
    }

    companion object {
        fun newFragment() =
                SignatureClearDialogFragment()
    }
}
