/*
 * Groups a document's client with its optional service address as edit data; from(document) copies
 * both from a Document, and the address may be null.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.client

data class ClientData(val client: Client, val serviceAddress: Address?) : DocumentEditData {
    companion object {
        fun from(document: Document) = ClientData(document.client, document.serviceAddress)
    }
}
