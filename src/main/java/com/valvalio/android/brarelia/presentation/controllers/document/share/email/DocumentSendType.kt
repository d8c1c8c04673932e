/*
 * Three kinds of sendable item; only the change-order kind carries a name.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

sealed class DocumentSendType {
    object Document : DocumentSendType()
    class ChangeOrder(val changeOrderName: String) : DocumentSendType()
    object WorkOrder : DocumentSendType()
}
