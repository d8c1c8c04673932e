/*
 * Builds an AlertDialog whose title, message, button labels and positive-button state come from
 * fragment arguments written by newFragment. Button clicks go to optional listeners set through
 * chainable setters. Arguments are read lazily in onCreateDialog, so the fragment must be created
 * through newFragment or given a Bundle with the same keys. Listeners live only in fields and are
 * cleared in onDestroyView; they are not saved with the fragment, so after recreation they must be
 * set again.
 */
package com.valvalio.android.brarelia.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

open class MessageDialogFragment : DialogFragment() {
    private var onPositiveButtonClickListener: (() -> Unit)? = null
    private var onNegativeButtonClickListener: (() -> Unit)? = null

    /**
     * These casts are unchecked. A missing title, message, positive title or enabled flag makes
     * the first access throw, and only the negative title may be absent.
     */
    private val title by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("TITLE") as String }
    private val message by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("MESSAGE") as String }
    private val positiveButtonTitle by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("ARG_POSITIVE_BUTTON_TITLE") as String }
    private val negativeButtonTitle by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("ARG_NEGATIVE_BUTTON_TITLE") as String? }
    private val positiveButtonEnabled by lazy(LazyThreadSafetyMode.NONE) { arguments?.get("ARG_POSITIVE_BUTTON_ENABLED") as Boolean }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
        // AlertDialog dismisses itself after a button click. The listener runs only if one was
        // set.
        builder.setPositiveButton(positiveButtonTitle, { _, _ -> onPositiveButtonClickListener?.invoke() })
        if (negativeButtonTitle != null) {
            builder.setNegativeButton(negativeButtonTitle) { dialogInterface, _ ->
                dialogInterface.dismiss()
                onNegativeButtonClickListener?.invoke()
}
        }
        val dialog = builder.create()
        // The buttons exist only once the dialog is shown, because getButton returns null before
        // that, so the enabled state is applied in the show listener.
        dialog.setOnShowListener { dialogInterface ->
            val button = (dialogInterface as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            button.isEnabled = positiveButtonEnabled
        }
        return dialog
    }

    /**
     * Returns this so the call can be chained, e.g.
     * newFragment(...).setOnPositiveButtonClickListener { }.
     */
    fun setOnPositiveButtonClickListener(listener: () -> Unit): MessageDialogFragment {
        this.onPositiveButtonClickListener = listener
        return this
    }

    fun setOnNegativeButtonClickListener(listener: () -> Unit): MessageDialogFragment {
        this.onNegativeButtonClickListener = listener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onPositiveButtonClickListener = null
        onNegativeButtonClickListener = null
    }

    companion object {

        // null as the negativeButtonTitle results in no negative button
        fun newFragment(
                title: String,
                message: String,
                positiveButtonTitle: String = "Continue",
                negativeButtonTitle: String? = "Cancel",
                positiveButtonEnabled: Boolean = true): MessageDialogFragment {
            val fragment = MessageDialogFragment()

            val args = Bundle()
            args.putString("TITLE", title)
            args.putString("MESSAGE", message)
            args.putString("ARG_POSITIVE_BUTTON_TITLE", positiveButtonTitle)
            // A null title is stored as well. The lazy negativeButtonTitle then reads back null,
            // so onCreateDialog skips setNegativeButton.
            args.putString("ARG_NEGATIVE_BUTTON_TITLE", negativeButtonTitle)
            args.putBoolean("ARG_POSITIVE_BUTTON_ENABLED", positiveButtonEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
