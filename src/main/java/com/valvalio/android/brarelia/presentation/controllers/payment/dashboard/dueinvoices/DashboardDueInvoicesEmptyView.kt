/*
 * Empty-state view for the due invoices dashboard that inflates its own layout through the base
 * empty view. Its new document button sends the same FAB click event, and show and hide only
 * change visibility.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract

class DashboardDueInvoicesEmptyView(container: ViewGroup) :
    ComponentsContract.EmptyView(container, R.layout.item_dashboard_due_invoices_empty) {

    init {
        containerView
            .findViewById<MaterialButton>(R.id.dashboard_due_invoices_new_document_button)
            .setOnClickListener {
                uiEventSource.accept(ComponentsContract.UiEvents.OnFabClick)
            }
    }

    /**
     * Ignores all of its arguments and only makes the view visible.
     */
    override fun show(
        title: Int,
        description: String,
        backgroundImage: Int?,
        isUserSubjectToUsageLimit: Boolean,
        isCtaContainerVisible: Boolean
    ) {
        view.visibility = View.VISIBLE
    }

    override fun show() {
        view.visibility = View.VISIBLE
    }

    override fun hide() {
        // Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
        view.visibility = View.GONE
    }
}
