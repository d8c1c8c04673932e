/*
 * Renders the client section as the client's name in tappable text, or as an add button when there
 * is no name. Both widgets share one click handler. That handler forwards a click event through
 * the base view only after show has stored data.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseView

class ClientView(container: ViewGroup) : BaseView<ClientData>(
    container,
    R.layout.document_details_client_layout
), View.OnClickListener {

    override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    /**
     * Stays null until the first show call; onClick uses it only as a guard.
     */
    private var data: ClientData? = null

    init {
        containerView.findViewById<TextView>(R.id.clientName).setOnClickListener(this)
        containerView.findViewById<MaterialButton>(R.id.addClient).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Taps on either widget before any data has been shown are ignored.
        if (data != null) {
            sendOnClickEvent()
        }
    }

    override fun show(data: ClientData, showProBadge: Boolean) {
        this.data = data
        val name = data.client.name
        containerView.findViewById<TextView>(R.id.clientName).text = name
        // Exactly one of the two widgets is visible. A name of only spaces is blank, so the label
        // hides and the add button shows; a non-blank name shows the label only.
        containerView.findViewById<TextView>(R.id.clientName).isVisible = name.isNotBlank()
        containerView.findViewById<MaterialButton>(R.id.addClient).isVisible = name.isBlank()
    }
}
