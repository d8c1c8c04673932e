/*
 * Declares what the invoice preview screen must show beyond the generic document preview: the
 * change-order badge, the tooltip and navigation.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior

interface InvoicePreviewContract {

    interface View : DocumentPreviewContract.View {

        fun showBadgeOnChangeOrder()

        fun showChangeOrderTooltip()

        fun openChangeOrderScreen(document: Document, brareliaProBehavior: BrareliaProBehavior?)
    }
}
