package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.Validations
import com.valvalio.android.brarelia.presentation.views.EmailAutoCompleteTextView
import io.reactivex.Completable

/**
 * Copies the form fields into parent.emailMessage, then loads payment options and sends.
 * ccSwitchChecked is fixed when this object is built, not when it is invoked.
 */
internal class SendDocumentLambda(
    val parent: DocumentEmailFragment,
    val ccSwitchChecked: Boolean
) :
    Function0<Completable> {
    override fun invoke(): Completable {
        val enteredEmails = Validations.splitEmails(parent.requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()).toMutableList()
        val sendToSelfSwitch = parent.requireView().findViewById<SwitchCompat>(R.id.sendToSelfSwitch)
        // With send-to-self on, the message's own email is added to the typed list. Both branches
        // return the same list, and duplicates are kept.
        val newEmails = if (sendToSelfSwitch.isChecked) {
            enteredEmails.add(parent.emailMessage!!.email)
            enteredEmails
        } else {
            enteredEmails
        }
        // emailMessage must already be set, or this throws before any network call starts.
        parent.emailMessage!!.emails = newEmails
        parent.emailMessage!!.subject = parent.requireView().findViewById<EditText>(R.id.subjectEditText).text.toString()
        parent.emailMessage!!.message = parent.requireView().findViewById<EditText>(R.id.messageEditText).text.toString()

        // Payment options are loaded on bgScheduler. The send is then started from mainScheduler.
        return parent.paymentOptionsRepository.getPaymentOptions(parent.documentType, parent.documentId)
            .subscribeOn(parent.bgScheduler).observeOn(parent.mainScheduler)
            .flatMapCompletable(PaymentOptionsFunction(this))
    }

}
