/*
 * Shows due invoices through the shared document list adapter. It fixes the list type to due
 * invoices and hands the screen's presenter to every row's view holder, so taps on a row are
 * routed to that presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import android.view.View

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListAdapter

class DashboardViewAllAdapter(formattingService: DataFormattingService, currencyService: CurrencyService, private val contract: DashboardViewAllContract.Presenter, retryCallback: (() -> Unit)) :
    DocumentListAdapter<DashboardViewAllViewHolder>(DocumentListType.DUEINVOICES, null, formattingService, currencyService, retryCallback) {
    override val itemLayoutResource: Int = R.layout.item_dasboard_document_item
    /**
     * Every holder gets the same presenter instance that was passed into this adapter's
     * constructor.
     */
    override fun createViewHolder(view: View): DashboardViewAllViewHolder {
        return DashboardViewAllViewHolder(
            view,
            contract
        )
    }
}
