package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.Validations
import com.valvalio.android.brarelia.presentation.views.EmailAutoCompleteTextView
import io.reactivex.Completable

/**
 * Copies the form fields into fragment.emailMessage, then loads payment options and sends.
 * ccSwitchChecked is fixed when this object is built, not when it is invoked.
 */
internal class SendDocumentLambda(
    val fragment: DocumentEmailFragment,
    val ccSwitchChecked: Boolean
) :
    Function0<Completable> {
    override fun invoke(): Completable {
        val enteredEmails = Validations.splitEmails(fragment.requireView().findViewById<EmailAutoCompleteTextView>(R.id.emailEditText).text.toString()).toMutableList()
        val sendToSelfSwitch = fragment.requireView().findViewById<SwitchCompat>(R.id.sendToSelfSwitch)
        // With send-to-self on, the message's own email is added to the typed list, and duplicates
        // are kept.
        if (sendToSelfSwitch.isChecked) {
            enteredEmails.add(fragment.emailMessage!!.email)
        }
        // emailMessage must already be set, or this throws before any network call starts.
        fragment.emailMessage!!.emails = enteredEmails
        fragment.emailMessage!!.subject = fragment.requireView().findViewById<EditText>(R.id.subjectEditText).text.toString()
        fragment.emailMessage!!.message = fragment.requireView().findViewById<EditText>(R.id.messageEditText).text.toString()

        // Payment options are loaded on bgScheduler. The send is then started from mainScheduler.
        return fragment.paymentOptionsRepository.getPaymentOptions(fragment.documentType, fragment.documentId)
            .subscribeOn(fragment.bgScheduler).observeOn(fragment.mainScheduler)
            .flatMapCompletable(PaymentOptionsFunction(this))
    }

}
