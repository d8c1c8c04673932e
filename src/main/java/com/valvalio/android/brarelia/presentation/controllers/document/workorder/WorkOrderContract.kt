/*
 * Defines the work-order screen's view/presenter pair. The presenter receives speed-dial clicks
 * and send results, and answers by telling the view to open SMS, email, print, email-confirmation
 * or ratings screens.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.presentation.BaseView
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem

interface WorkOrderContract {
    interface View : BaseView {
        fun goToSmsScreen(document: Document)
        fun goToEmailScreen(document: Document)
        fun printWorkOrder()
        fun showConfirmEmailView(userEmail: String)

        fun openRatingsFlow()
    }

    interface Presenter {
        fun onSpeedDialItemClick(dialItem: DocPreviewSpeedDialItem)
        fun logSmsSent()

        fun workOrderSent()
    }
}
