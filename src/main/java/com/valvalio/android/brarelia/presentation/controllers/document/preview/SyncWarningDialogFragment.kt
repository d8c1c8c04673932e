/*
 * Builds a confirmation dialog warning about syncing, with a "don't show again" checkbox. The host
 * registers a callback that receives the checkbox state when the sync button is pressed.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.valvalio.android.brarelia.R

class SyncWarningDialogFragment : DialogFragment() {
    /**
     * Defaults to a no-op, so a positive click before a listener is set does nothing.
     */
    private var onClickListener: (dontShowAgain: Boolean) -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = View.inflate(context, R.layout.dialog_document_detail_sync_warning, null)
        val dontShowAgainCheckbox = contentView.findViewById<CheckBox>(R.id.dontShowAgain)

        val builder = AlertDialog.Builder(requireActivity())
                .setView(contentView)
                .setTitle(R.string.document_detail_sync_warning_dialog_title)

        builder.setPositiveButton(R.string.dialog_control_sync) {
            // The checkbox is read at click time, giving its final state.
            _, _ -> onClickListener.invoke(dontShowAgainCheckbox.isChecked)
        }
        builder.setNegativeButton(R.string.cancel) {
            // Cancel only dismisses; the listener is not called.
            dialog, _ -> dialog.dismiss()
        }

        return builder.create()
    }

    /**
     * Replaces any earlier listener, so only the last one set is invoked.
     */
    fun setOnPositiveButtonClickListener(listener:(dontShowAgain: Boolean) -> Unit){
        onClickListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newFragment() = SyncWarningDialogFragment()
    }
}
