/*
 * Builds a simple alert whose title and message are stored in the arguments bundle, so both
 * survive when the fragment is recreated. The single OK button does nothing beyond closing the
 * dialog.
 */
package com.valvalio.android.attachments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class MessageDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(
            title: String = "",
            message: String = ""
        ): MessageDialogFragment = MessageDialogFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If either key is missing, orEmpty gives an empty string and an absent argument bundle
        // has the same result.
        val title = arguments?.getString("title").orEmpty()
        val message = arguments?.getString("message").orEmpty()

        return AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
