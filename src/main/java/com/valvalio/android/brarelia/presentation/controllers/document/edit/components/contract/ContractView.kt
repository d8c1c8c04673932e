/*
 * Shows the contract section as one tappable row plus a pro badge. The row's label is either the
 * contract name or an add prompt. Every tap on the row is forwarded as a click event through the
 * base view, with no check on what has been shown.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseView

class ContractView(container: ViewGroup) : BaseView<ContractData>(
    container,
    R.layout.document_details_contract_layout
), View.OnClickListener {

    override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.CONTRACTS

    override fun onClick(view: View?) {
        sendOnClickEvent()
    }

    override fun show(data: ContractData, showProBadge: Boolean) {
        // Without a context, the method returns before touching any widget, so that call attaches
        // no click listener either.
        val context = view.context ?: return
        val contractName = data.name.value
        // The row's listener is set on each show rather than in an init block, so the row responds
        // only after show has completed once.
        containerView.findViewById<LinearLayout>(R.id.contractRow).setOnClickListener(this)
        // Length 0 selects the add string, which is what removeContract in ContractPresenter
        // produces. A name of one or more characters, even whitespace, is shown as it is.
        containerView.findViewById<TextView>(R.id.contractNameLabel).text = when (contractName.length) {
            0 -> context.getString(R.string.document_edit_contract_add)
            else -> contractName
        }
        // The badge follows the flag passed in, not brareliaProFeature.
        containerView.findViewById<View>(R.id.contactProBadge).isVisible = showProBadge
    }
}
