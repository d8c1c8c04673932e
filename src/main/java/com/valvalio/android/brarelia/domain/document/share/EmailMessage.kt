package com.valvalio.android.brarelia.domain.document.share

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.document.DocumentType

/**
 * Gson names subject and message from their Kotlin fields. The lists are mutable and may be shared
 * with a ChangeOrderEmailMessage.
 */
data class EmailMessage(
        val documentType: DocumentType,

        // Not actual JSON fields in the HTTP request

        @Transient
        var email: String = "",

        // Actual JSON fields in the HTTP request

        @SerializedName("emails")
        var emails: MutableList<String> = mutableListOf(),

        @SerializedName("cc_emails")
        var ccEmails: MutableList<String> = mutableListOf(),

        @SerializedName("bcc_emails")
        var bccEmails: MutableList<String> = mutableListOf(),

        var subject: String = "",
        var message: String = ""
)
