/*
 * Database row linking one item to one tax id, created only through newItemTax so that its setters
 * stay private to the class.
 */
package com.valvalio.android.brarelia.domain.item

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.EntityReference

@DatabaseTable(tableName = "item_taxes")
class ItemTax private constructor(): EntityReference() {

    /**
     * newItemTax sets no id, so a new row starts with a null id.
     */
    @DatabaseField(id = true)
    override var id: Long? = null
        private set

    /**
     * Indexed because the repository queries and deletes tax rows by itemId.
     */
    @DatabaseField(canBeNull = false, index = true)
    var itemId: Long? = null
        private set

    @DatabaseField
    var taxId: Long? = null
        private set

    companion object {
        fun newItemTax(item: Item, taxId: Long) = ItemTax().also {
            it.itemId = item.id
            it.taxId = taxId
        }
    }
}
