/*
 * Holds a company's name, address, contact and other text fields as an ORMLite row in the
 * companies table that Gson also reads and writes. Each text field defaults to an empty string.
 * Because nullSafe is false, JSON nulls for these fields are passed to NonNullStringAdapter itself
 * rather than handled by Gson's own null wrapper. hasChangedSinceState compares the editable
 * fields against an earlier snapshot of the same entity. equals and hashCode compare the full
 * field set plus userId, and neither includes the id.
 */
package com.valvalio.android.brarelia.domain.settings

import com.google.gson.annotations.JsonAdapter
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.infrastructure.serialization.NonNullStringAdapter

@DatabaseTable(tableName = "companies")
class Company : Aggregate() {
    /**
     * The setter is private, so from Kotlin only code inside this class can assign userId. equals
     * and hashCode include it, but hasChangedSinceState does not.
     */
    @DatabaseField
    var userId: Int? = null
        private set

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var name: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var street: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var suite: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var city: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var zip: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var state: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var email: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var phone: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var phone2: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var fax: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var website: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var footer: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var businessNumber: String = ""

    @JsonAdapter(nullSafe = false, value = NonNullStringAdapter::class)
    @DatabaseField
    var currencyCode: String = ""

    /**
     * Unlike the text fields above, logoUrl is nullable and has no JsonAdapter, so Gson's default
     * handling applies to it.
     */
    @DatabaseField
    var logoUrl: String? = null

    /**
     * Returns true when any of the fifteen compared fields differs, and userId is not compared.
     * Throws IllegalArgumentException when the ids differ, which includes the case where only one
     * side is saved, for example id 5 against a snapshot with a null id.
     */
    fun hasChangedSinceState(previousState: Company): Boolean {
        if (id != previousState.id) {
            throw IllegalArgumentException("previousState must represent the same company entity (or both be unsaved) " +
                    "- id: " + id + " previousState: " + previousState.id)
        }

        return name != previousState.name ||
                street != previousState.street ||
                suite != previousState.suite ||
                city != previousState.city ||
                zip != previousState.zip ||
                state != previousState.state ||
                email != previousState.email ||
                phone != previousState.phone ||
                phone2 != previousState.phone2 ||
                fax != previousState.fax ||
                website != previousState.website ||
                footer != previousState.footer ||
                logoUrl != previousState.logoUrl ||
                currencyCode != previousState.currencyCode ||
                businessNumber != previousState.businessNumber
    }

    /**
     * Value equality over the same fifteen fields plus userId. The id is not compared, so a saved
     * company and an unsaved copy with identical fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        // The javaClass check above guarantees that other is a non-null Company, so the !! that
        // follows cannot throw.
        val company = other as Company?

        if (name != company!!.name) return false
        if (street != company.street) return false
        if (suite != company.suite) return false
        if (city != company.city) return false
        if (zip != company.zip) return false
        if (state != company.state) return false
        if (email != company.email) return false
        if (phone != company.phone) return false
        if (phone2 != company.phone2) return false
        if (fax != company.fax) return false
        if (website != company.website) return false
        if (footer != company.footer) return false
        if (logoUrl != company.logoUrl) return false
        if (businessNumber != company.businessNumber) return false
        if (currencyCode != company.currencyCode) return false
        // Two null userIds count as equal, but a null and a non-null userId do not.
        return if (userId != null) userId == company.userId else company.userId == null
    }

    /**
     * Mixes the same fields as equals, in the same order, using the usual multiply-by-31 scheme,
     * so equal companies hash equally. A null logoUrl or userId adds 0. Since an empty string
     * hashes to 0, a company with every text field empty and both nullable fields null hashes to
     * 0.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + street.hashCode()
        result = 31 * result + suite.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + zip.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + phone2.hashCode()
        result = 31 * result + fax.hashCode()
        result = 31 * result + website.hashCode()
        result = 31 * result + footer.hashCode()
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + businessNumber.hashCode()
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + if (userId != null) userId.hashCode() else 0
        return result
    }
}
