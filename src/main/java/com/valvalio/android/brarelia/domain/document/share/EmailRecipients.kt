/*
 * Holds the recipient lists for a change-order delivery, serialized as "to", "cc" and "bcc". Each
 * list defaults to a new empty list.
 */
package com.valvalio.android.brarelia.domain.document.share

import com.google.gson.annotations.SerializedName

data class EmailRecipients (
        @SerializedName("to")
        val to: MutableList<String> = mutableListOf(),
        @SerializedName("cc")
        var cc : MutableList<String> = mutableListOf(),
        @SerializedName("bcc")
        var bcc : MutableList<String> = mutableListOf()
)
