/*
 * Describes one action that can be taken on a transaction: its HTTP verb, target URL, body
 * parameters and optional confirmation text. The nested type carries a title and body message.
 */
package com.valvalio.android.brarelia.domain.transaction

import java.net.URL

data class TransactionActionLink(
    val transactionId: String,
    val invoiceId: Long,
    val method: Method = Method.UNKNOWN,
    val rel: String,
    val title: String,
    val confirm: String?,
    val href: URL,
    val data: Map<String, String> = linkedMapOf()
) {

    enum class Method {
        PUT, POST, GET, DELETE, UNKNOWN
    }

    data class ActionLinkMessage(
        val title: String?,
        val body: String?
    )
}
