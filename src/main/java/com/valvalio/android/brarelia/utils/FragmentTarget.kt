/*
 * Parcelable enumeration of screen destinations, so a destination can travel in a Bundle or
 * Intent, plus a mapping from a document type to its edit destination.
 */
package com.valvalio.android.brarelia.utils

import android.os.Parcelable
import com.valvalio.android.brarelia.domain.document.DocumentType
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class FragmentTarget : Parcelable {
    CLIENT_DETAIL,

    CLIENT_EDIT,

    PRINT_FRAGMENT,

    ESTIMATE_PREVIEW_FRAGMENT,

    INVOICE_PREVIEW_FRAGMENT,

    PAYMENT_REMINDER_FRAGMENT,

    DOCUMENT_ITEM_LIST_FRAGMENT,

    DOCUMENT_ITEM_EDIT_FRAGMENT,

    DOCUMENT_CONTRACT_EDIT_FRAGMENT,

    DOCUMENT_CONTRACT_LIST_FRAGMENT,

    DOCUMENT_CLIENT_LIST_FRAGMENT,

    DOCUMENT_CLIENT_EDIT_FRAGMENT,

    DOCUMENT_EMAIL_FRAGMENT,

    DOCUMENT_SMS_FRAGMENT,

    ESTIMATE_EDIT_FRAGMENT,

    INVOICE_EDIT_FRAGMENT,

    TRANSACTION_LIST_FRAGMENT,

    TRANSACTION_DETAIL_FRAGMENT,

    SETTINGS_PAYMENTS_FRAGMENT,

    NEW_MANUAL_TRANSACTION_FRAGMENT,

    PAYPAL_INTRO_FRAGMENT,

    REPORT_OVERVIEW_FRAGMENT,

    VIEW_ALL_FRAGMENT;

    companion object {

        /**
         * The when has no else, so it must stay exhaustive: adding a DocumentType value stops this
         * compiling until it is mapped.
         */
        fun fromDocumentType(documentType: DocumentType): FragmentTarget = when (documentType) {
            DocumentType.Estimate -> ESTIMATE_EDIT_FRAGMENT
            DocumentType.Invoice -> INVOICE_EDIT_FRAGMENT
        }
    }
}
