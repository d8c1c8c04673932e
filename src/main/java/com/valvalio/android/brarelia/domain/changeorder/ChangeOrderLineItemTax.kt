/*
 * Holds one tax attached to a change-order line item, in a form that can be parcelled between
 * Android components and serialized by Gson. The companion converts to and from the catalogue Tax
 * type, and toCalculatorItemTaxModel passes the percent to the calculator as the tax amount.
 * Equality is written by hand so that the percent is compared through equalTo instead of the
 * BigDecimal.equals a data class would generate.
 */
package com.valvalio.android.brarelia.domain.changeorder

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.BrareliaListElement
import com.valvalio.android.brarelia.domain.document.CalculatorItemTaxModel
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.item.equalTo

import kotlinx.android.parcel.Parcelize

import java.math.BigDecimal

/**
 * Gson reads and writes markForDeletion under the key _destroy, and id and lineItemId default to
 * null.
 */
@Parcelize
data class ChangeOrderLineItemTax(
        override val id: Long? = null,
        val lineItemId: Long? = null,

        val name: String,
        val percent: BigDecimal,
        val taxId: Long?,

        @SerializedName("_destroy") override var markForDeletion: Boolean = false,

        override val deleted: Int = 0,

        override var index: Int = 0
) : Parcelable, BrareliaListElement {

    companion object {
        /**
         * This throws a NullPointerException when the tax has no id, even though taxId itself is
         * nullable.
         */
        fun from(tax: Tax) = ChangeOrderLineItemTax(
                name = tax.name,
                percent = tax.amount,
                taxId = tax.id!!
        )

        /**
         * Fields not set here keep the defaults of a new Tax, and the resulting id may be null.
         */
        fun toTax(changeOrderLineItemTax: ChangeOrderLineItemTax) = Tax().apply {
            this.amount = changeOrderLineItemTax.percent
            this.name = changeOrderLineItemTax.name
            this.id = changeOrderLineItemTax.taxId
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChangeOrderLineItemTax

        if (id != other.id) return false
        if (lineItemId != other.lineItemId) return false
        if (name != other.name) return false
        // BigDecimal.equals would treat 1.0 and 1.00 as different values; the percent goes through
        // equalTo here instead.
        if (!percent.equalTo(other.percent)) return false
        if (taxId != other.taxId) return false
        if (markForDeletion != other.markForDeletion) return false
        if (deleted != other.deleted) return false
        if (index != other.index) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds every field compared in equals using multiplier 31, with null ids contributing 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (lineItemId?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()

        result = 31 * result + percent.hashCode()
        result = 31 * result + (taxId?.hashCode() ?: 0)
        result = 31 * result + markForDeletion.hashCode()
        result = 31 * result + deleted
        result = 31 * result + index
        return result
    }

    fun toCalculatorItemTaxModel() = CalculatorItemTaxModel(
            name = name,
            amount = percent)
}
