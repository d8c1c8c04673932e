/*
 * Pairs one line item with whether it is being added, replacing another, or removed.
 */
package com.valvalio.android.changeorders

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem

data class LineItemChanged(
    val itemChanged: ChangeOrderLineItem,
    val mode: Mode
) : DocumentEditData {
    enum class Mode {
        ADD, REPLACE, REMOVE
    }
}
