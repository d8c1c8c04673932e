/*
 * Shows a two-button alert whose title and message are string resource ids kept in the arguments
 * bundle. The host is resolved at attach time, and each button reports to it with this fragment's
 * tag, so one host can tell several dialogs apart.
 */
package com.valvalio.android.attachments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class PermissionDialogFragment : DialogFragment() {

    private lateinit var listener: Listener

    companion object {
        fun newInstance(
            @StringRes title: Int,
            @StringRes message: Int
        ): PermissionDialogFragment = PermissionDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("title", title)
                putInt("message", message)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first and then the parent fragment, so the dialog must be shown
        // from a host that implements Listener or attaching fails.
        when {
            context is Listener -> listener = context
            this.parentFragment is Listener -> listener = this.parentFragment as Listener
            else -> throw RuntimeException("Activity/Fragment must implement Listener!")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog must be created through newInstance; if there is no argument bundle, the !!
        // throws.
        val title = arguments?.getInt("title")!!
        val message = arguments?.getInt("message")!!

        return AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                listener.onPermissionDialogPositiveClick(tag)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                listener.onPermissionDialogNegativeClick(tag)
            }
            .create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface Listener {
        fun onPermissionDialogPositiveClick(tag: String?)
        fun onPermissionDialogNegativeClick(tag: String?)
    }
}
