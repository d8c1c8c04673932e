/*
 * Reshapes a document email into the body a change-order delivery needs, with the three recipient
 * lists nested under one recipients object and a channel that defaults to "email". The email field
 * is @Transient, so Gson leaves it out of the JSON.
 */
package com.valvalio.android.brarelia.domain.document.share

import com.google.gson.annotations.SerializedName

data class ChangeOrderEmailMessage(
        @Transient
        var email: String = "",
        var emails: EmailRecipients = EmailRecipients(),
        var subject: String = "",
        var message: String = "",
        @SerializedName("channel")
        val channel: String = "email"
) {
    companion object {
        /**
         * The recipient lists are passed as the same list objects, not copies, so later edits to
         * the source message's lists show up here; documentType is not carried over.
         */
        fun fromEmailMessage(emailMessage: EmailMessage) = ChangeOrderEmailMessage(
                email = emailMessage.email,
                subject = emailMessage.subject,
                message = emailMessage.message,
                emails = EmailRecipients(
                        to = emailMessage.emails,
                        cc = emailMessage.ccEmails,
                        bcc = emailMessage.bccEmails)
        )
    }
}
