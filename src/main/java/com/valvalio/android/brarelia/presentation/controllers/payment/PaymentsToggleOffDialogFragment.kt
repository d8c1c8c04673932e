/*
 * Builds a dialog asking about turning payments off, with its title, message and both button
 * labels read from string resources, and makes it non-cancelable.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment

import android.content.Context

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment

object PaymentsToggleOffDialogFragment {

    fun newFragment(context: Context): MessageDialogFragment {
        val title = context.getString(R.string.payments_toggle_off_title)
        val message = context.getString(R.string.payments_toggle_off_message)
        val positiveButtonText = context.getString(R.string.payments_toggle_off_positive_button)
        val negativeButtonText = context.getString(R.string.payments_toggle_off_negative_button)
        return MessageDialogFragment.newFragment(title, message, positiveButtonText, negativeButtonText).apply {
            // Back press or an outside tap cannot close the dialog, so the user must answer
            // through its own controls.
            isCancelable = false
        }
    }
}
