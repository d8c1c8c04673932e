/*
 * Adapts the shared document list adapter to the due invoices dashboard. It fixes the list type to
 * due invoices and passes the formatting and currency services, the fixed 3 and the retry callback
 * up to the base class. It supplies its own row layout and view holder.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import android.view.View
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListAdapter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder

class DashboardDueInvoicesAdapter(
    formattingService: DataFormattingService,
    currencyService: CurrencyService,
    private val contract: DashboardDueInvoicesContract.Presenter,
    private val preferenceStore: PreferenceStore,
    retryCallback: () -> Unit
) : DocumentListAdapter<DocumentListViewHolder>(
    DocumentListType.DUEINVOICES,
    3,
    formattingService,
    currencyService,
    retryCallback
) {

    override val itemLayoutResource = R.layout.item_document_dashboard

    /**
     * Each view holder receives the preference store and the presenter, so row actions go back to
     * the presenter.
     */
    override fun createViewHolder(view: View) =
        DashboardDueInvoicesViewHolder(
            view,
            preferenceStore,
            contract
        )
}
