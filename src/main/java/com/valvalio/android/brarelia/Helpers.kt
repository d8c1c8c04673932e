/*
 * Builds the text of a work-order message from localized strings. It starts with a header holding
 * the document type and id, then adds the service address or, failing that, the client address.
 * For SMS only, it appends a line with the document's public URL.
 */
package com.valvalio.android.brarelia

import android.content.Context
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.client
import com.valvalio.android.brarelia.infrastructure.analytics.Event

fun getWorkOrderMessageBody(context: Context, document: Document, method: Event.DocumentSentMethod): String {
    var body = context.getString(R.string.work_order_message_template, document.documentType.toString(), document.docId)
    // Blank addresses are skipped, so a whitespace-only service address falls through to the
    // client's address.
    val address: CharSequence = when {
        !document.serviceAddress.isBlank() -> document.serviceAddress.toString()
        !document.client.address.isBlank() -> document.client.address.toString()
        else -> ""
    }
    if (address.isNotEmpty()) {
        body += "\n\n" + context.getString(R.string.address_with_available_prefix, address)
    }

    if (method == Event.DocumentSentMethod.sms) {
        body += "\n\n${context.getString(R.string.awaiting_response)} ${document.workOrderPublicUrl}"
    }
    return body
}
