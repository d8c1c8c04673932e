/*
 * Shows or hides the invoice list's empty state as screen states arrive. When the data loads
 * empty, it builds an EmptyListDataModel from invoiceStatus and the usage-limit fields and passes
 * it to the view. Any other state hides the view. The three mutable fields are read only at the
 * moment a state arrives, so callers must set them before the loaded-empty state is delivered for
 * them to take effect.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import android.content.Context

import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter
import com.valvalio.android.brarelia.presentation.refactoring.estimates.EmptyListDataModel

class InvoiceListEmptyPresenter(
    containerView: ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>,
    private val context: Context
) : EmptyPresenter(containerView) {

    /**
     * Number inserted into the free-plan description; it is read only when userSubjectToUsageLimit
     * is true.
     */
    var userFreeDocumentLeft : Int = 0
    /**
     * Chooses between the free and subscribed descriptions, and is also passed to the view as
     * isUserSubjectToUsageLimit.
     */
    var userSubjectToUsageLimit : Boolean = false

    /**
     * Selects the empty-state model; only ACTIVE and PAID are handled, and any other status makes
     * the loaded-empty case throw.
     */
    var invoiceStatus: InvoiceStatus = InvoiceStatus.ACTIVE

    override fun onScreenState(screenState: ComponentsContract.ScreenStates) {
        when (screenState) {
            is ComponentsContract.ScreenStates.DataLoadedEmpty -> {
                val model = generateInvoiceEmptyListDataModel(invoiceStatus)
                view.show(
                    title = model.titleRes,
                    description = model.description,
                    backgroundImage = model.backgroundImg,
                    isUserSubjectToUsageLimit = userSubjectToUsageLimit,
                    isCtaContainerVisible = model.ctaContainerVisible
                )
            }

            else -> {
                // Any state other than loaded-empty hides the empty view.
                view.hide()
            }
        }
    }

    private fun generateInvoiceEmptyListDataModel(invoiceStatus: InvoiceStatus): EmptyListDataModel {
        // For example, a user subject to the limit with userFreeDocumentLeft of 3 gets the free
        // description with 3 inserted; otherwise the subscribed text is used unformatted.
        val description = if (userSubjectToUsageLimit) {
            String.format(
                context.getString(R.string.invoice_empty_desc_free),
                userFreeDocumentLeft
            )
        } else {
            context.getString(R.string.invoice_empty_desc_subscribed)
        }

        // Title and image are the same in every branch; the status alone decides the CTA
        // container, which is visible for ACTIVE and hidden for PAID.
        return when (invoiceStatus) {
            InvoiceStatus.ACTIVE -> {
                if (userSubjectToUsageLimit) {
                    EmptyListDataModel(
                        R.string.invoice_empty_subscribed,
                        description,
                        R.drawable.ic_invoice_list_empty,
                        true
                    )
                } else {
                    EmptyListDataModel(
                        R.string.invoice_empty_subscribed,
                        description,
                        R.drawable.ic_invoice_list_empty,
                        true
                    )
                }
            }
            InvoiceStatus.PAID -> {
                if (userSubjectToUsageLimit) {
                    EmptyListDataModel(
                        R.string.invoice_empty_subscribed,
                        description,
                        R.drawable.ic_invoice_list_empty,
                        false
                    )
                } else {
                    EmptyListDataModel(
                        R.string.invoice_empty_subscribed,
                        description,
                        R.drawable.ic_invoice_list_empty,
                        false
                    )
                }
            }
            else -> throw IllegalStateException("Invalid invoice tab")
        }
    }
}
