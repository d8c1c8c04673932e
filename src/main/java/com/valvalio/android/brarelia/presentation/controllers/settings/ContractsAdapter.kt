/*
 * List adapter that shows each contract's name and body and marks the contract chosen as the
 * estimate, the invoice or both. setContracts replaces the items. getView inflates a row once,
 * caches its three text views in a Tag and reuses them when the list recycles the row. The
 * selection is read from SelectedContractReporter on every bind, so a refresh picks up changes to
 * it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.valvalio.android.R
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.presentation.SelectedContractReporter

class ContractsAdapter(
        context: Context,
        @LayoutRes private val listItemResource: Int,
        private val selectedContractReporter: SelectedContractReporter
) : ArrayAdapter<Contract>(context, listItemResource) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: inflateView(context, parent, listItemResource)
        // Every row comes from inflateView, which sets this tag, so the cast holds for recycled
        // rows.
        val tag = view.tag as Tag

        val contract = getItem(position) ?: throw NullPointerException("Received null contract from getItem")
        tag.titleView.text = contract.name
        tag.descriptionView.text = contract.body

        val selectedEstimateId = selectedContractReporter.selectedEstimate
        val selectedInvoiceId = selectedContractReporter.selectedInvoice

        // Example: with estimate 5 and invoice 5, contract 5 gets the combined label. With
        // estimate 5 and invoice 8, contract 5 gets the estimate label and contract 8 gets the
        // invoice label.
        if(selectedEstimateId == contract.id || selectedInvoiceId == contract.id) {
            tag.selectedContractView.visibility = View.VISIBLE
            when {
                // CASE: contract *is* both the selected estimate *and* the selected invoice
                (selectedEstimateId == contract.id && selectedInvoiceId == contract.id)-> {
                    tag.selectedContractView.setText(R.string.selected_estimate_and_invoice)
                }

                // CASE: contract is the selected estimate
                selectedEstimateId == contract.id -> {
                    tag.selectedContractView.setText(R.string.selected_estimate)
                }

                // CASE: contract is the selected invoice
                else -> {
                    tag.selectedContractView.setText(R.string.selected_invoice)
                }
            }
        } else {
            // The label must be hidden here because a recycled row may still show one from its
            // last contract.
            tag.selectedContractView.visibility = View.GONE
        }

        return view
    }

    /**
     * Replaces rather than appends, because the old items are cleared first.
     */
    fun setContracts(contracts: Collection<Contract>) {
        clear()
        addAll(contracts)
        notifyDataSetChanged()
    }

    private fun inflateView(context: Context, parent: ViewGroup, @LayoutRes listItemResource: Int): View {
        val view = LayoutInflater.from(context).inflate(listItemResource, parent, false)
        val nameView = view.findViewById<TextView>(R.id.contract_name)
        val descriptionView = view.findViewById<TextView>(R.id.contract_description)
        val selectedContractView = view.findViewById<TextView>(R.id.selected_contract)

        view.tag = Tag(titleView = nameView, descriptionView = descriptionView,selectedContractView = selectedContractView)
        return view
    }

    private data class Tag(
            val titleView: TextView,
            val descriptionView: TextView,
            val selectedContractView: TextView
    )
}
