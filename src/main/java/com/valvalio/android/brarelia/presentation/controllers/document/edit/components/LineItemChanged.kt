/*
 * One line item edit as DocumentEditData: the item, plus whether it is added, replaced or removed.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem

data class LineItemChanged(
    val itemChanged: DocumentItem,
    val mode: Mode
) : DocumentEditData {
    enum class Mode {
        ADD, REPLACE, REMOVE
    }
}
