/*
 * A stored link row between an item and a markup. Because the constructor and setters are private,
 * rows are built only through newItemMarkup.
 */
package com.valvalio.android.brarelia.domain.item

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.EntityReference

@DatabaseTable(tableName = "item_markup")
class ItemMarkup private constructor(): EntityReference() {

    @DatabaseField(id = true)
    override var id: Long? = null
        private set

    @DatabaseField(canBeNull = false, index = true)
    var itemId: Long? = null
        private set

    @DatabaseField()
    var markupId: Long? = null
        private set

    companion object {
        fun newItemMarkup(item: Item, markupId: Long): ItemMarkup {
            val itemMarkup = ItemMarkup()
            // Reuses the row id of the item's visible markup link, so replacing the markup
            // overwrites that row. The id is null when no link is visible.
            itemMarkup.id = item.itemMarkup?.id
            itemMarkup.itemId = item.id
            itemMarkup.markupId = markupId

            return itemMarkup
        }
    }
}
