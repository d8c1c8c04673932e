/*
 * Item is a stored, parcelable entry with a unit price, quantity and total, and it owns links to
 * its taxes and at most one markup. The links live in private backing fields. Removing a link only
 * marks it for deletion, and the public itemTaxes and itemMarkup views hide marked entries. An
 * item can be built from a DocumentItem, checked against an earlier snapshot for edits, and
 * written to or read from a Parcel. writeToParcel and CREATOR must keep the same field order.
 */
package com.valvalio.android.brarelia.domain.item

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.domain.base.NestedCollectionSupport
import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.document.detail.DocumentImage
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.getAppliedMarkup
import com.valvalio.android.brarelia.domain.document.detail.getAppliedTaxes
import com.valvalio.android.brarelia.infrastructure.serialization.NonNullStringAdapter
import java.math.BigDecimal

@DatabaseTable(tableName = "items")
class Item(
    @DatabaseField
    private var fixedPrice: Int = 0,
    override var shouldSaveToMasterList: Boolean = true,
    @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
    @DatabaseField
    override var name: String = "",
    @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
    @DatabaseField
    override var notes: String = "",
    /**
     * Unit price of the item, before any taxes, markup or quantity is applied
     */
    @DatabaseField
    override var price: BigDecimal = BigDecimal.ZERO,
    /**
     * Quantity of the item; may be null.
     */
    @DatabaseField
    override var quantity: BigDecimal? = BigDecimal.ZERO,
    @JsonAdapter(NonNullStringAdapter::class, nullSafe = false)
    @DatabaseField
    var unit: String = "",

    @DatabaseField
    val total: BigDecimal = BigDecimal.ZERO,

    override var itemImages: List<DocumentImage> = ArrayList(),

    private var mutableItemTaxes: MutableList<ItemTax> = ArrayList(),
    private var mutableItemMarkup: ItemMarkup? = null,

    var checked: Boolean = false
) : Aggregate(), LineItem {

    /**
     * Backed by the stored Int flag. Any nonzero value reads as true, and the setter writes only 1
     * or 0.
     */
    var isFixedPrice: Boolean
        get() = fixedPrice != 0
        set(b) { fixedPrice = if (b) 1 else 0 }


    /**
     * Taxes applied to this item, without those marked for deletion.
     * The item owns its collection of [ItemTax] objects.
     */
    val itemTaxes: List<ItemTax>
        get() = mutableItemTaxes.filter { it.markForDeletion.not() }

    /**
     * A marked markup reads as null here. So ItemMarkup.newItemMarkup, called by applyMarkup after
     * removeMarkup, gets no id from this getter and builds a link without one.
     */
    val itemMarkup: ItemMarkup?
        get() = if (mutableItemMarkup?.markForDeletion == true) null else mutableItemMarkup

    /**
     * Assigns the loaded link as is, with no id check, even if it is already marked for deletion.
     */
    fun initItemMarkupFromDao(itemMarkup: ItemMarkup?) {
        this.mutableItemMarkup = itemMarkup
    }

    /**
     * Replaces the backing link outright. The new link takes the id of the currently visible link,
     * so the existing row is reused instead of a second one being added.
     */
    fun applyMarkup(markup: Markup) {
        if (markup.id == null) throw IllegalArgumentException("Unsaved markup cannot be added to an item.")
        mutableItemMarkup = ItemMarkup.newItemMarkup(this, markup.id!!)
    }

    fun removeMarkup() {
        mutableItemMarkup?.markForDeletion = true
    }

    /**
     * The predicate matches an existing entry with the same tax id. A saved tax is required
     * because the link stores that id.
     */
    fun applyTax(tax: Tax) {
        if (tax.id == null) throw IllegalArgumentException("Unsaved tax cannot be added to an item.")
        val itemTax = ItemTax.newItemTax(this, tax.id!!)
        NestedCollectionSupport.addObjectToCollection(mutableItemTaxes, itemTax) { it.taxId == tax.id }
    }

    /**
     * Matches by tax id only, so the caller's Tax object need not be the one used in applyTax.
     */
    fun removeTax(tax: Tax) {
        if (tax.id == null)
            throw IllegalArgumentException("Unsaved tax cannot be removed from an item")
        NestedCollectionSupport.removeObjectFromCollection(mutableItemTaxes) { it.taxId == tax.id }
    }

    /**
     * The result keeps the order of the given list, not the item's, and drops applied ids with no
     * match. Example: taxes [A(1), B(2), C(3)] with applied ids [3, 1] gives [A, C].
     */
    fun appliedTaxes(taxes: List<Tax>): List<Tax> {
        val taxIds = appliedTaxIds()
        val appliedTaxes = ArrayList<Tax>()
        for (tax in taxes) {
            if (taxIds.contains(tax.id))
                appliedTaxes.add(tax)
        }

        return appliedTaxes
    }

    /**
     * Covers only visible links. A visible link with a null taxId makes this throw.
     */
    fun appliedTaxIds() = itemTaxes.map { it.taxId!! }

    fun appliedMarkup(markupList: List<Markup>): Markup? {
        // Reads the filtered property, so a markup marked for deletion is not looked up. Returns
        // null if no entry in markupList has that id.
        val markup = this.itemMarkup ?: return null
        for (m in markupList) if (m.id == markup.markupId) return m
        return null
    }

    /**
     * Check if an item has changed since [previousState].
     *
     * Returns true if any field, the applied tax ids or the applied markup differ.
     * Throws if [previousState] has a different id.
     */
    fun hasChangedSinceState(previousState: Item): Boolean {
        // Two unsaved items, both with a null id, pass this check.
        if (id != previousState.id) {
            throw IllegalArgumentException("previousState must represent the same item entity (or both be unsaved) - id: $id previousState: ${previousState.id}")
        }
        // BigDecimal values are compared with compareTo, ignoring scale
        if (name == previousState.name
            && price.equalTo(previousState.price)
            && notes == previousState.notes
            && quantity.equalTo(previousState.quantity)
            && total == previousState.total
            && unit == previousState.unit
            && fixedPrice == previousState.fixedPrice
        ) {
            // Tax ids are compared as sets of equal size, so order does not count. Example: [1, 2]
            // now and [2, 1] before returns false.
            val itemTaxIds = itemTaxes.map { it.taxId }.toMutableList()
            val previousItemTaxIds = previousState.itemTaxes.map { it.taxId }.toMutableList()

            if (previousItemTaxIds.size != itemTaxIds.size) {
                return true
            }

            // Compares the link row ids, not markupId. A hidden markup counts as null on either
            // side.
            if (previousState.itemMarkup?.id != itemMarkup?.id) {
                return true
            }

            return previousItemTaxIds.containsAll(itemTaxIds).not()
        } else {
            return true
        }
    }

    companion object {
        /**
         * Copies name, price, notes and the save flag, sets quantity to withQuantity (ONE by
         * default) and clears the unit. Tax and markup links are rebuilt from what the document
         * item has applied.
         */
        fun newItemFromDocumentItem(
            documentItem: DocumentItem,
            withQuantity: BigDecimal = BigDecimal.ONE
        ): Item {
            val item = Item()
            item.name = documentItem.name
            item.price = documentItem.price
            item.quantity = withQuantity
            item.notes = documentItem.notes
            item.unit = ""
            // Throws if any tax applied to the document item has a null id.
            item.mutableItemTaxes = documentItem.getAppliedTaxes().map {
                ItemTax.newItemTax(item, it.id!!)
            }.toMutableList()
            // On a fresh Item, itemMarkup is null, so the new link starts without a row id.
            item.mutableItemMarkup = documentItem.getAppliedMarkup()?.let { ItemMarkup.newItemMarkup(item, it.id!!) }
            item.shouldSaveToMasterList = documentItem.shouldSaveToMasterList
            item.itemImages = documentItem.itemImages


            return item
        }

        /**
         * Reads the values positionally into the constructor, in exactly the order writeToParcel
         * writes them, with checked last.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {

                return Item(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readSerializable() as BigDecimal,
                    parcel.readSerializable() as BigDecimal?,
                    parcel.readString()!!,
                    parcel.readSerializable() as BigDecimal,
                    parcel.readInt().let { size ->
                        (0 until size).mapTo(ArrayList(size)) {
                            // Images are written unframed through writeToParcel, so each one is
                            // read directly with DocumentImage.CREATOR after the count.
                            DocumentImage.CREATOR.createFromParcel(parcel)!! }
                    },
                    parcel.readInt().let { size ->
                        (0 until size).mapTo(ArrayList(size)) {
                            // Uses ItemTax's class loader so readValue can rebuild the entries
                            // written by writeValue.
                            parcel.readValue(ItemTax::class.java.classLoader) as ItemTax }
                    },
                    parcel.readValue(ItemMarkup::class.java.classLoader) as ItemMarkup?,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the backing tax list and markup link, including entries marked for deletion, so
     * pending removals survive the round trip through CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fixedPrice)
        parcel.writeInt(if (shouldSaveToMasterList) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(notes)
        parcel.writeSerializable(price)
        parcel.writeSerializable(quantity)
        parcel.writeString(unit)
        parcel.writeSerializable(total)
        parcel.writeInt(itemImages.size)
        itemImages.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(mutableItemTaxes.size)
        mutableItemTaxes.forEach { parcel.writeValue(it) }
        parcel.writeValue(mutableItemMarkup)
        parcel.writeInt(if (checked) 1 else 0)
    }
}
