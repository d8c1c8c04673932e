/*
 * Models one line of an estimate or invoice, with the tax and markup entries attached to it, in a
 * form Gson can map to and from JSON and Android can pass through a Parcel. DocumentItem holds the
 * line's values plus separate estimate and invoice lists of Tax and optional Markup entries. The
 * parent's writeToParcel has each nested entry write itself, and the parent's createFromParcel
 * rebuilds each one with that entry's own CREATOR. Write and read routines must list fields in the
 * same order, since a Parcel carries no field names. duplicate and deepCopy produce copies, either
 * for saving as new records or for independent editing.
 */
package com.valvalio.android.brarelia.domain.document.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.BrareliaListElement
import com.valvalio.android.brarelia.domain.document.CalculatorItemTaxModel
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.LineItem
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.infrastructure.serialization.MarkupDeserializer
import java.math.BigDecimal

data class DocumentItem(
        override val id: Long? = null,
        override val deleted: Int = 0,
        override var index: Int = 0,
        @SerializedName("_destroy")
        override var markForDeletion: Boolean = false,

        val itemId: Long = -1,
        override var name: String = "",
        override var notes: String = "",
        override var price: BigDecimal = BigDecimal.ZERO,
        override var quantity: BigDecimal? = BigDecimal.ZERO,
        @Transient override var shouldSaveToMasterList: Boolean = true,
        val documentType: DocumentType,
        override var itemImages: MutableList<DocumentImage> = mutableListOf(),
        internal val estimateItemTaxes: MutableList<Tax> = mutableListOf(),
        internal val invoiceItemTaxes: MutableList<Tax> = mutableListOf(),
        @JsonAdapter(MarkupDeserializer::class)
        internal var estimateItemMarkup: Markup? = null,
        @JsonAdapter(MarkupDeserializer::class)
        internal var invoiceItemMarkup: Markup? = null,
        internal val estimateId: Long? = null,
        internal val invoiceId: Long? = null
) : BrareliaListElement, LineItem {

        // region Calculation Properties

        fun Tax.toCalculatorItemTaxModel(): CalculatorItemTaxModel {
                // Keeps only amount and name and drops ids, flags and index. Because this
                // extension is declared inside DocumentItem, it can be called only where a
                // DocumentItem receiver is in scope.
                return CalculatorItemTaxModel(
                        amount = amount,
                        name = name
                )
        }

        // endregion

        // Copy without remote ids so the result is saved as new records
        internal fun duplicate(): DocumentItem =
                copy(
                        id = null,
                        itemImages = itemImages.map { it.copy(id = null) }.toMutableList(),
                        estimateItemTaxes = estimateItemTaxes.map { it.copy(id = null) }.toMutableList(),
                        invoiceItemTaxes = invoiceItemTaxes.map { it.copy(id = null) }.toMutableList(),
                        estimateItemMarkup = estimateItemMarkup?.copy(id = null),
                        invoiceItemMarkup = invoiceItemMarkup?.copy(id = null)
                )

        /**
         * New lists are built, so adding or removing images or taxes on the copy leaves this
         * item's lists untouched. The elements themselves are the same objects, though. Both
         * markups are shared by reference because data class copy is shallow, so changing a var
         * field of a shared Markup shows in both items. Unlike duplicate, ids are kept.
         */
        internal fun deepCopy(): DocumentItem =
                copy(
                        itemImages = itemImages.toMutableList(),
                        estimateItemTaxes = estimateItemTaxes.toMutableList(),
                        invoiceItemTaxes = invoiceItemTaxes.toMutableList()
                )

        data class Markup(
                override var id: Long? = null, // TODO: Immutable ?
                @SerializedName("_destroy")
                override var markForDeletion: Boolean = false, // TODO: Immutable ?
                override val deleted: Int = 0,
                @Transient
                override var index: Int = 0,
                var markupId: Long = -1, // TODO: Immutable ?
                var percent: BigDecimal? = null, // TODO: Immutable ?
                var name: String = "", // TODO: Immutable ?
                var amount: BigDecimal? = null // TODO: Immutable ?
        ): Parcelable, BrareliaListElement {

                companion object {
                        @JvmField val CREATOR: Parcelable.Creator<Markup> = object : Parcelable.Creator<Markup> {
                                // Reads in the order writeToParcel wrote: a presence flag and then
                                // the optional id, the deletion flag as an int, deleted, index,
                                // markupId, percent, name, amount.
                                override fun createFromParcel(`in`: Parcel): Markup = Markup(
                                        id = if (`in`.readInt() != 0) `in`.readLong() else null,
                                        markForDeletion = `in`.readInt() != 0,
                                        deleted = `in`.readInt(),
                                        index = `in`.readInt(),
                                        markupId = `in`.readLong(),
                                        percent = `in`.readSerializable() as BigDecimal?,
                                        name = `in`.readString(),
                                        amount = `in`.readSerializable() as BigDecimal?
                                )

                                // Returns a sized array of nulls for the framework to fill when it
                                // reads arrays of Markup.
                                override fun newArray(size: Int): Array<Markup?> = arrayOfNulls(size)
                        }

                        /**
                         * Uses the source markup's id as markupId, or -1 when it has none, and
                         * leaves id null so the entry saves as a new record. For example, a source
                         * id of 7 gives markupId 7 and id null.
                         */
                        fun from(markup: com.valvalio.android.brarelia.domain.item.Markup): Markup = Markup(
                                markupId = markup.id ?: -1L,
                                name = markup.name,
                                percent = markup.percent,
                                amount = markup.amount
                        )
                }

                override fun describeContents(): Int {
                        return 0
                }

                // Field order here must match createFromParcel; changing one without the other
                // shifts every later read.
                override fun writeToParcel(dest: Parcel, flags: Int) {
                        // A flag int comes before the id so that null can be told apart: 1
                        // followed by the long, or 0 with nothing after it. id!! below is needed
                        // because id is a var, which Kotlin will not smart-cast.
                        if (id != null) {
                                dest.writeInt(1)
                                dest.writeLong(id!!)
                        } else {
                                dest.writeInt(0)
                        }

                        dest.writeInt(if (markForDeletion) 1 else 0)
                        dest.writeInt(deleted)
                        dest.writeInt(index)
                        dest.writeLong(markupId)
                        // percent and amount may be null; writeSerializable stores each BigDecimal
                        // as a serialized object, and the reader casts it back with a nullable
                        // type.
                        dest.writeSerializable(percent)
                        dest.writeString(name)
                        dest.writeSerializable(amount)
                }
        }

        /**
         * A tax applied to one line, with taxId referring to the source tax. Unlike Markup, amount
         * is non-null and defaults to zero, and id is a val, so writeToParcel can use it without
         * !!.
         */
        data class Tax(
                override val id: Long? = null, // TODO: Immutable ?
                @SerializedName("_destroy")
                override var markForDeletion: Boolean = false, // TODO: Immutable ?
                override val deleted: Int = 0,
                @Transient
                override var index: Int = 0,
                val taxId: Long = -1,
                val amount: BigDecimal = BigDecimal.ZERO,
                val name: String = ""
        ): Parcelable, BrareliaListElement {

                companion object {
                        @JvmField val CREATOR: Parcelable.Creator<Tax> = object : Parcelable.Creator<Tax> {
                                // Reads in the same order as writeToParcel below. amount is cast
                                // to a non-null BigDecimal, so the writer must always have stored
                                // a value there.
                                override fun createFromParcel(`in`: Parcel): Tax = Tax(
                                        id = if (`in`.readInt() != 0) `in`.readLong() else null,
                                        markForDeletion = `in`.readInt() != 0,
                                        deleted = `in`.readInt(),
                                        index = `in`.readInt(),
                                        taxId = `in`.readLong(),
                                        amount = `in`.readSerializable() as BigDecimal,
                                        name = `in`.readString()
                                )

                                override fun newArray(size: Int): Array<Tax?> = arrayOfNulls(size)
                        }

                        /**
                         * Requires the source tax to have an id: tax.id!! throws
                         * NullPointerException when it is null. The result has no id of its own,
                         * so it saves as a new record.
                         */
                        fun from(tax: com.valvalio.android.brarelia.domain.item.Tax): Tax = Tax(
                                name = tax.name,
                                amount = tax.amount,
                                taxId = tax.id!!
                        )
                }

                override fun describeContents(): Int {
                        return 0
                }

                /**
                 * Matches Markup's layout up to the source id; after taxId come amount and then
                 * name, instead of percent, name and amount.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                        if (id != null) {
                                dest.writeInt(1)
                                dest.writeLong(id)
                        } else {
                                dest.writeInt(0)
                        }

                        dest.writeInt(if (markForDeletion) 1 else 0)
                        dest.writeInt(deleted)
                        dest.writeInt(index)
                        dest.writeLong(taxId)
                        dest.writeSerializable(amount)
                        dest.writeString(name)
                }
        }

        // region Parcelable

        override fun describeContents(): Int = 0

        /**
         * The order differs from Tax and Markup: deleted and index come before the deletion flag.
         * createFromParcel reads in this same order, so keep the two in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                if (id != null) {
                        dest.writeInt(1)
                        dest.writeLong(id!!)
                } else {
                        dest.writeInt(0)
                }

                dest.writeInt(deleted)
                dest.writeInt(index)
                dest.writeInt(if (markForDeletion) 1 else 0)
                dest.writeLong(itemId)
                dest.writeString(name)
                dest.writeString(notes)
                dest.writeSerializable(price)
                dest.writeSerializable(quantity)
                // shouldSaveToMasterList travels in the Parcel even though Gson ignores it.
                dest.writeInt(if (shouldSaveToMasterList) 1 else 0)
                // The enum is written by constant name and read back with valueOf, so the string
                // must match an existing DocumentType constant or reading throws
                // IllegalArgumentException.
                dest.writeString(documentType.name)

                // Each list is written as a count followed by that many elements, each written by
                // its own writeToParcel; the reader uses the count to know how many to read. For
                // example, two estimate taxes write 2 and then two Tax blocks.
                dest.writeInt(itemImages.size)
                itemImages.forEach { it.writeToParcel(dest, 0) }

                dest.writeInt(estimateItemTaxes.size)
                estimateItemTaxes.forEach { it.writeToParcel(dest, 0) }

                dest.writeInt(invoiceItemTaxes.size)
                invoiceItemTaxes.forEach { it.writeToParcel(dest, 0) }

                // Each markup uses a 1/0 presence flag; on 1, the full Markup layout follows
                // inline.
                if (estimateItemMarkup != null) {
                        dest.writeInt(1)
                        estimateItemMarkup!!.writeToParcel(dest, 0)
                } else {
                        dest.writeInt(0)
                }

                if (invoiceItemMarkup != null) {
                        dest.writeInt(1)
                        invoiceItemMarkup!!.writeToParcel(dest, 0)
                } else {
                        dest.writeInt(0)
                }

                // The parent document ids use the same 1/0 flag before the long, as id does.
                if (estimateId != null) {
                        dest.writeInt(1)
                        dest.writeLong(estimateId)
                } else {
                        dest.writeInt(0)
                }

                if (invoiceId != null) {
                        dest.writeInt(1)
                        dest.writeLong(invoiceId)
                } else {
                        dest.writeInt(0)
                }
        }

        companion object {
                @JvmField val CREATOR: Parcelable.Creator<DocumentItem> = object : Parcelable.Creator<DocumentItem> {
                        // Reads fields in the order writeToParcel wrote them. Nested entries go to
                        // the DocumentImage, Tax and Markup creators, so the read position moves
                        // past each nested block.
                        override fun createFromParcel(`in`: Parcel): DocumentItem = DocumentItem(
                                id = if (`in`.readInt() != 0) `in`.readLong() else null,
                                deleted = `in`.readInt(),
                                index = `in`.readInt(),
                                markForDeletion = `in`.readInt() != 0,
                                itemId = `in`.readLong(),
                                name = `in`.readString(),
                                notes = `in`.readString(),
                                price = `in`.readSerializable() as BigDecimal,
                                quantity = `in`.readSerializable() as BigDecimal?,
                                shouldSaveToMasterList = `in`.readInt() != 0,
                                documentType = DocumentType.valueOf(`in`.readString()),
                                itemImages = `in`.readInt().let { count ->
                                        ArrayList<DocumentImage>(count).apply {
                                                // The ArrayList is presized to count, and the loop
                                                // reads exactly count images, which keeps the stream
                                                // aligned for the tax lists after it.
                                                for (j in 0 until count) add(DocumentImage.CREATOR.createFromParcel(`in`)!!)
                                        }
                                },
                                estimateItemTaxes = `in`.readInt().let { count ->
                                        ArrayList<Tax>(count).apply {
                                                for (i in 0 until count) add(Tax.CREATOR.createFromParcel(`in`))
                                        }
                                },
                                invoiceItemTaxes = `in`.readInt().let { count ->
                                        ArrayList<Tax>(count).apply {
                                                for (i in 0 until count) add(Tax.CREATOR.createFromParcel(`in`))
                                        }
                                },
                                estimateItemMarkup = if (`in`.readInt() != 0) Markup.CREATOR.createFromParcel(`in`) else null,
                                invoiceItemMarkup = if (`in`.readInt() != 0) Markup.CREATOR.createFromParcel(`in`) else null,
                                estimateId = if (`in`.readInt() != 0) `in`.readLong() else null,
                                invoiceId = if (`in`.readInt() != 0) `in`.readLong() else null
                        )

                        override fun newArray(size: Int): Array<DocumentItem?> = arrayOfNulls(size)
                }

                /**
                 * Starts a new line from a source item. id is null, and itemId is item.id, or -1
                 * when that is null. Images, taxes and markups start empty, and
                 * shouldSaveToMasterList is left at true.
                 */
                fun from(documentType: DocumentType, item: Item): DocumentItem = DocumentItem(
                        itemId = item.id ?: -1L,
                        name = item.name,
                        notes = item.notes,
                        price = item.price,
                        quantity = item.quantity,
                        documentType = documentType
                )
        }

        // endregion

}
