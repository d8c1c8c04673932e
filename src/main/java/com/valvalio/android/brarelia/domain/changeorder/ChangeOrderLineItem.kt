/*
 * Models one line of a change order (a rate in cents, a quantity, taxes, an optional markup and
 * images) for Gson serialization and Android Parcel transfer. Taxes and markup are changed only
 * through applyTax, removeTax, applyMarkup and removeMarkup, which reuse existing record ids or
 * set deletion flags so a later save can update or remove rows. The nested Markup keeps its amount
 * in cents and converts to and from the item-level markup by MARKUP_VALUE_100_CENTS. writeToParcel
 * and each CREATOR must read and write fields in the same order.
 */
package com.valvalio.android.brarelia.domain.changeorder

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.BrareliaListElement
import com.valvalio.android.brarelia.domain.safeAdd
import com.valvalio.android.brarelia.domain.safeRemove
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.document.detail.DocumentImage
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.item.equalTo
import com.valvalio.android.brarelia.domain.item.Markup as DocumentMarkup

import java.math.BigDecimal

data class ChangeOrderLineItem(
    override val id: Long? = null,
    val itemId: Long? = null,
    val changeOrderId: Long? = null,
    var rateCents: Long = 0,
    override var quantity: BigDecimal? = BigDecimal.ONE,
    @Transient override var shouldSaveToMasterList: Boolean = true,
    override var name: String = "",
    @SerializedName("description")
    override var notes: String = "",
    override var index: Int = 0,
    var positive: Boolean = true,
    internal val lineItemTaxes: MutableList<ChangeOrderLineItemTax> = mutableListOf(),

    @SerializedName("_destroy")
    override var markForDeletion: Boolean = false,
    override val deleted: Int = 0,
    override var itemImages: MutableList<DocumentImage> = mutableListOf<DocumentImage>(),
    internal var lineItemMarkup: Markup? = null

) : BrareliaListElement, Parcelable, LineItem {

    /**
     * Derived from rateCents, for example 1250 cents gives 12.5. Dividing by 100 always
     * terminates, so the scale-less divide cannot throw. The setter discards writes, so a price
     * change must be made through rateCents.
     */
    override var price: BigDecimal
        get() = rateCents.toBigDecimal().divide(100.toBigDecimal())
        set(value) {}

    /**
     * Returns the stored markup as-is, including one flagged for deletion; markup filters that
     * case out.
     */
    internal var mutableItemMarkup: Markup?
        get() = lineItemMarkup
        set(value) {
            lineItemMarkup = value
        }

    // A markup flagged for deletion counts as no markup
    val markup: Markup?
        get() = if (mutableItemMarkup?.markForDeletion == true) null else mutableItemMarkup


    // The current markup converted back to the item markup form, amount in units instead of cents
    val appliedMarkup: DocumentMarkup?
        get() = markup?.let {
            // id takes markupId, so a markup built without a source id reports -1 here rather than
            // null. A null amountCents gives a null amount.
            DocumentMarkup().apply {
                id = it.markupId
                percent = it.percent
                name = it.name
                amount = it.amountCents?.divide(MARKUP_VALUE_100_CENTS)
            }
        }

    /**
     * Only entries kept by visibleItems are converted to Tax through toTax.
     */
    val appliedTaxes: List<Tax>
        get() = lineItemTaxes.visibleItems.map { ChangeOrderLineItemTax.toTax(it) }

    /**
     * Reuses the id of the current active markup so a save updates that record. If the stored
     * markup is flagged for deletion, markup reads null, so the new markup gets a null id and is
     * treated as a new record.
     */
    fun applyMarkup(markupAggregate: DocumentMarkup) {
        val markup = Markup.from(markupAggregate, id)
        markup.id = this.markup?.id
        mutableItemMarkup = markup
    }

    // Keeps the existing markup id and flags it for deletion so the removal is sent on save
    fun removeMarkup() {
        // Round-trips the active markup through the item form: cents are divided, then multiplied
        // back. lineItemId falls to from's default of -1. If there is no active markup (none, or
        // one already flagged), appliedMarkup is null and the stored markup becomes null.
        val markup = appliedMarkup?.let { amt ->
            Markup.from(amt).also {
                it.id = this.markup?.id
                it.markForDeletion =
                    true
            }
        }
        mutableItemMarkup = markup
    }

    /**
     * An unsaved tax (null id) throws IllegalArgumentException. The predicate lets safeAdd find an
     * existing entry for the same tax by taxId.
     */
    fun applyTax(tax: Tax) {
        val taxId = tax.id
        requireNotNull(taxId) { "Unsaved tax cannot be added to an item." }
        lineItemTaxes.safeAdd(
            ChangeOrderLineItemTax.from(tax)
        ) { it.taxId == tax.id }
    }

    /**
     * Matches entries by taxId. A null tax id fails the require before anything is removed.
     */
    fun removeTax(tax: Tax) {
        val taxId = tax.id
        requireNotNull(taxId) { "Unsaved tax cannot be removed from an item" }
        lineItemTaxes.safeRemove { it.taxId == tax.id }
    }

    companion object {

        /**
         * Reads fields in exactly the order writeToParcel writes them. Each nullable Long is
         * preceded by an int presence flag, and a count precedes each list. readString()!! relies
         * on name and notes never being written as null.
         */
        @JvmField val CREATOR = object : Parcelable.Creator<ChangeOrderLineItem> {
            override fun createFromParcel(parcel: Parcel): ChangeOrderLineItem = with(parcel) {
                ChangeOrderLineItem(
                    id = if (readInt() != 0) readLong() else null,
                    itemId = if (readInt() != 0) readLong() else null,
                    changeOrderId = if (readInt() != 0) readLong() else null,
                    rateCents = readLong(),
                    quantity = readSerializable() as BigDecimal?,
                    shouldSaveToMasterList = readInt() != 0,
                    name = readString()!!,
                    notes = readString()!!,
                    index = readInt(),
                    positive = readInt() != 0,
                    lineItemTaxes = List(readInt()) {
                        // readParcelable pairs with writeParcelable, which also writes the class
                        // name, so the class loader is needed to resolve it.
                        readParcelable<ChangeOrderLineItemTax>(ChangeOrderLineItemTax::class.java.classLoader)!!
                    }.toMutableList(),
                    markForDeletion = readInt() != 0,
                    deleted = readInt(),
                    itemImages = List(readInt()) {
                        // Images were written with their own writeToParcel and carry no class
                        // name, so they are read straight through DocumentImage.CREATOR.
                        DocumentImage.CREATOR.createFromParcel(this)!!
                    }.toMutableList(),
                    lineItemMarkup = if (readInt() != 0) Markup.CREATOR.createFromParcel(this) else null
                )
            }

            override fun newArray(size: Int): Array<ChangeOrderLineItem?> = arrayOfNulls(size)
        }
        /**
         * Copies only itemId (as the Item id), name, notes, quantity and the unit price derived
         * from rateCents. Taxes, markup and images are not carried over.
         */
        fun toItem(changeOrderLineItem: ChangeOrderLineItem): Item {
            return Item().also {
                it.id = changeOrderLineItem.itemId
                it.name = changeOrderLineItem.name
                it.notes = changeOrderLineItem.notes
                it.quantity = changeOrderLineItem.quantity
                it.price = changeOrderLineItem.price
            }
        }
    }

    /**
     * Uses the same fields as equals. itemImages and lineItemMarkup are left out, so items that
     * differ only in images or markup compare equal and hash alike.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (itemId?.hashCode() ?: 0)
        result = 31 * result + (changeOrderId?.hashCode() ?: 0)
        result = 31 * result + rateCents.hashCode()
        result = 31 * result + (quantity?.hashCode() ?: 0)
        result = 31 * result + shouldSaveToMasterList.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + notes.hashCode()
        result = 31 * result + index
        result = 31 * result + positive.hashCode()
        result = 31 * result + lineItemTaxes.hashCode()
        result = 31 * result + markForDeletion.hashCode()
        result = 31 * result + deleted
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChangeOrderLineItem

        if (id != other.id) return false
        if (itemId != other.itemId) return false
        if (changeOrderId != other.changeOrderId) return false
        if (rateCents != other.rateCents) return false
        if (!quantity.equalTo(other.quantity)) return false
        if (shouldSaveToMasterList != other.shouldSaveToMasterList) return false

        if (name != other.name) return false
        if (notes != other.notes) return false
        if (index != other.index) return false
        if (positive != other.positive) return false
        if (lineItemTaxes != other.lineItemTaxes) return false
        if (markForDeletion != other.markForDeletion) return false
        if (deleted != other.deleted) return false

        return true
    }

    /**
     * The data-class copy is shallow. Tax entries are copied one by one, but itemImages and the
     * mutable lineItemMarkup stay shared with the original.
     */
    fun deepCopy() = copy(lineItemTaxes = lineItemTaxes.map { it.copy() }.toMutableList())

    /**
     * Clears the ids of the line, its taxes and its markup so saving the duplicate creates new
     * records. itemId is kept, so the duplicate still points to the same master item. The markup
     * keeps its old lineItemId, and the images list is shared with the original.
     */
    fun duplicate(): ChangeOrderLineItem {
        return copy(
            id = null,
            changeOrderId = null,
            lineItemTaxes = lineItemTaxes.map { it.copy(id = null) }.toMutableList(),
            lineItemMarkup = lineItemMarkup?.copy(id = null)
        )
    }

    override fun describeContents(): Int = 0

    /**
     * The field order here is the wire format for CREATOR. Adding or reordering a field means
     * changing both sides the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (id != null) {
            writeInt(1)
            writeLong(id)
        } else {
            writeInt(0)
        }

        if (itemId != null) {
            writeInt(1)
            writeLong(itemId)
        } else {
            writeInt(0)
        }

        if (changeOrderId != null) {
            writeInt(1)
            writeLong(changeOrderId)
        } else {
            writeInt(0)
        }

        writeLong(rateCents)
        writeSerializable(quantity)
        writeInt(if (shouldSaveToMasterList) 1 else 0)
        writeString(name)
        writeString(notes)
        writeInt(index)
        writeInt(if (positive) 1 else 0)
        writeInt(lineItemTaxes.size)
        lineItemTaxes.forEach {
            // writeParcelable prefixes the class name, which readParcelable in CREATOR expects.
            writeParcelable(it, 0)
        }
        writeInt(if (markForDeletion) 1 else 0)
        writeInt(deleted)
        writeInt(itemImages.size)
        itemImages.forEach {
            // Written without a class name, to match DocumentImage.CREATOR.createFromParcel on the
            // read side.
            it.writeToParcel(parcel, 0)
        }
        // The presence flag comes first so CREATOR can decide whether to read a Markup body.
        lineItemMarkup?.let {
            writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run { writeInt(0) }

        // with returns its last expression, and the elvis chain above is not Unit-typed for the
        // override, so Unit is returned explicitly.
        Unit
    }

    override fun toString(): String {
        return "ChangeOrderLineItem(id=$id, itemId=$itemId, changeOrderId=$changeOrderId, rateCents=$rateCents, quantity=$quantity, shouldSaveToMasterList=$shouldSaveToMasterList, name=$name, notes=$notes, index=$index, positive=$positive, lineItemTaxes=$lineItemTaxes, markForDeletion=$markForDeletion, deleted=$deleted, itemImages=$itemImages, lineItemMarkup=$lineItemMarkup)"
    }

    data class Markup(
        override var id: Long? = null,

        @SerializedName("_destroy")
        override var markForDeletion: Boolean = false,
        override val deleted: Int = 0,

        @Transient override var index: Int = 0,
        var markupId: Long = -1,
        var percent: BigDecimal? = null,
        var name: String = "",
        var amountCents: BigDecimal? = null,
        var lineItemId: Long? = null

    ) :
        Parcelable, BrareliaListElement {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same order as CREATOR below: id flag and value, flags, markupId, the two BigDecimals as
         * Serializable, then the lineItemId flag and value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            val id = this@Markup.id
            if (id != null) {
                writeInt(1)
                writeLong(id)
            } else {
                writeInt(0)
            }

            writeInt(if (markForDeletion) 1 else 0)
            writeInt(deleted)
            writeInt(index)
            writeLong(markupId)
            writeSerializable(percent)
            writeString(name)
            writeSerializable(amountCents)

            val lineItemId = this@Markup.lineItemId
            if (lineItemId != null) {
                writeInt(1)
                writeLong(lineItemId)
            } else {
                writeInt(0)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Markup) return false

            if (id != other.id) return false
            if (markForDeletion != other.markForDeletion) return false
            if (deleted != other.deleted) return false
            if (index != other.index) return false
            if (markupId != other.markupId) return false
            // BigDecimal equals also compares scale, so percents of 10 and 10.0 are not equal
            // here.
            if (percent != other.percent) return false
            if (name != other.name) return false
            if (amountCents != other.amountCents) return false
            if (lineItemId != other.lineItemId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (if (markForDeletion) 1 else 0)
            result = 31 * result + deleted
            result = 31 * result + index
            result = 31 * result + markupId.hashCode()
            result = 31 * result + (percent?.hashCode() ?: 0)
            result = 31 * result + name.hashCode()
            result = 31 * result + (amountCents?.hashCode() ?: 0)

            result = 31 * result + (lineItemId?.hashCode() ?: 0)
            return result
        }

        companion object {

            /**
             * Converts the item-level amount to cents. A null aggregate id becomes markupId -1.
             * When id is omitted, lineItemId is -1 rather than null. The record id is left null
             * for callers to set.
             */
            fun from(markup: DocumentMarkup, id: Long? = -1): Markup = Markup(
                markupId = markup.id ?: -1,
                percent = markup.percent,
                name = markup.name,
                amountCents = markup.amount?.multiply(MARKUP_VALUE_100_CENTS),
                lineItemId = id
            )

            @JvmField val CREATOR = object : Parcelable.Creator<Markup> {
                // Mirrors Markup.writeToParcel. name must never have been written as null, or the
                // !! throws.
                override fun createFromParcel(parcel: Parcel): Markup = Markup(
                    id = if (parcel.readInt() != 0) parcel.readLong() else null,
                    markForDeletion = parcel.readInt() != 0,
                    deleted = parcel.readInt(),
                    index = parcel.readInt(),
                    markupId = parcel.readLong(),
                    percent = parcel.readSerializable() as BigDecimal?,
                    name = parcel.readString()!!,
                    amountCents = parcel.readSerializable() as BigDecimal?,
                    lineItemId = if (parcel.readInt() != 0) parcel.readLong() else null
                )

                override fun newArray(size: Int): Array<Markup?> = arrayOfNulls(size)
            }
        }
    }
}
