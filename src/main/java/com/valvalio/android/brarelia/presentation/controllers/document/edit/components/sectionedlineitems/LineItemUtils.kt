/*
 * Maps domain sections and their items to editor view models, with every section and item starting
 * outside editing mode.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.DocumentItemSection
import com.valvalio.android.brarelia.domain.document.detail.getMarkup
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.Item
import java.math.BigDecimal

fun List<DocumentItemSection>.toViewModel(): List<Section> = map {
  // The items go into a new mutable list, so the editor can add, remove and reorder them within
  // the section.
  Section(id = it.id, items = it.lineItems.toItemViewModel().toMutableList(), name = it.name, editing = false)
}

fun List<DocumentItem>.toItemViewModel(): List<Item> = map { item ->
  Item(
      id = item.id, name = item.name, notes = item.notes,
      quantity = item.quantity ?: BigDecimal.ZERO,
      price = item.price,
      markup = item.getMarkup(),
      editing = false,
      documentImagesCount = item.itemImages.size
  )
}
