/*
 * Draws the attachments row of the document edit screen. Its label shows the attachment count, or
 * an add prompt when there are none, and a pro badge appears when requested. A tap on the row is
 * forwarded together with the data that was last shown.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract

class AttachmentsView(container: ViewGroup) : DocumentEditContract.BaseView<AttachmentsData>(container, R.layout.view_document_attachments),
    View.OnClickListener {
    /**
     * Stays null until the first show call, so any earlier tap is ignored.
     */
    private var data: AttachmentsData? = null
    override val brareliaProFeature = BrareliaProFeature.ATTACHMENTS
    init {
        containerView.findViewById<LinearLayout>(R.id.attachmentsRow).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        data?.let { data ->
            sendOnClickEvent(data)
        }
    }

    override fun show(data: AttachmentsData, showProBadge: Boolean) {
        this.data = data
        // With no context the label and badge are left unchanged, but the new data is already
        // stored for clicks.
        containerView.context?.let {
            // For example, three kept attachments put 3 into the items_attached_amount format,
            // while zero falls through to the add_attachments text.
            val numberOfAttachments = data.attachmentsToKeep.size.takeIf { it > 0 }?.let { count ->
                String.format(it.getString(R.string.items_attached_amount), count)
            } ?: it.getString(R.string.add_attachments)
            containerView.findViewById<TextView>(R.id.attachmentsLabel).text = numberOfAttachments
            containerView.findViewById<View>(R.id.attachmentsProBadge).visibility = if (showProBadge) View.VISIBLE else View.GONE
        }
    }
}
