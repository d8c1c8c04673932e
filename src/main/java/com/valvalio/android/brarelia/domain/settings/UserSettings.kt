/*
 * Holds one user's document display, notification, backup, email-message and locale settings,
 * stored as a database row by ORMLite and converted to and from JSON by Gson. Yes/no settings are
 * kept as Int columns and exposed through delegates built by bindBool. The locale is stored as a
 * "language-country" string, parsed into a Locale, then mapped to a BrareliaLocale.
 * hasChangedSinceState compares a chosen subset of settings with an earlier snapshot of the same
 * entity, while equals and hashCode compare the stored columns directly.
 */
package com.valvalio.android.brarelia.domain.settings

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.domain.base.bindBool
import com.valvalio.android.brarelia.infrastructure.database.GsonObjectPersister
import com.valvalio.android.brarelia.infrastructure.serialization.NonNullStringAdapter
import java.util.Locale

@DatabaseTable(tableName = "user_settings")
class UserSettings : Aggregate() {
    @DatabaseField
    var userId : Int? = null
    /**
     * Has no Boolean view and is read only by equals and hashCode, so a change to it alone is not
     * reported by hasChangedSinceState.
     */
    @DatabaseField
    private var docShowQuantity: Int = 0
    @DatabaseField
    internal var docShowPrice: Int = 0
    @DatabaseField
    internal var docShowTotal: Int = 0
    /**
     * With nullSafe = false, Gson hands JSON nulls to NonNullStringAdapter itself instead of
     * skipping the adapter.
     */
    @JsonAdapter(value = NonNullStringAdapter::class, nullSafe = false)
    @DatabaseField
    var defaultEstimateEmailMessage: String = ""
    @JsonAdapter(value = NonNullStringAdapter::class, nullSafe = false)
    @DatabaseField
    var defaultInvoiceEmailMessage: String = ""
    @DatabaseField
    var defaultPaymentTerms: Int = 0
    @DatabaseField
    internal var notifyDocumentSigned: Int = 0
    @DatabaseField
    internal var notifyEmailOpened: Int = 0
    @DatabaseField
    internal var notifyDocumentViewedByHomeowner: Int = 0
    @DatabaseField
    internal var notifyDocumentEmailNotDelivered: Int = 0
    @DatabaseField
    internal var performDocumentBackupWhenIssued: Int = 0
    @DatabaseField
    internal var performDocumentBackupWhenSigned: Int = 0
    /**
     * The JSON key "locale" maps to this raw string; the locale and localeEnum properties below
     * have no backing field, so neither is a database column or a serialized field.
     */
    @SerializedName("locale")
    @DatabaseField
    private var localeString: String? = null
    @DatabaseField
    private var timeZoneOffset: String? = null
    @DatabaseField
    var defaultEstimateContractId: Long? = null
    @DatabaseField
    var defaultInvoiceContractId: Long? = null
    /**
     * These limits are used only when neither the database row nor the JSON supplies a value.
     */
    @DatabaseField
    var documentMaxPhotos: Int = 20
    @DatabaseField
    var lineItemMaxPhotos: Int = 4

    // Boolean views over the integer flags stored above
    private var isDocShowPrice by bindBool(UserSettings::docShowPrice)

    /**
     * The two docShow views are private and are read only by hasChangedSinceState.
     */
    private var isDocShowTotal by bindBool(UserSettings::docShowTotal)

    var isNotifyDocumentSigned by bindBool(UserSettings::notifyDocumentSigned)

    var isNotifyEmailOpened by bindBool(UserSettings::notifyEmailOpened)

    var isNotifyDocumentViewedByHomeowner by bindBool(UserSettings::notifyDocumentViewedByHomeowner)

    var isNotifyDocumentEmailNotDelivered by bindBool(UserSettings::notifyDocumentEmailNotDelivered)

    var backUpWhenIssued by bindBool(UserSettings::performDocumentBackupWhenIssued)

    var backUpWhenSigned by bindBool(UserSettings::performDocumentBackupWhenSigned)

    /**
     * GsonObjectPersister stores the whole rules object in a single column; the private setter
     * means outside code can only read it.
     */
    @SerializedName("document_attachments_rules")
    @DatabaseField(persisterClass = GsonObjectPersister::class)
    var documentAttachmentsRules: DocumentAttachmentsRules? = null
        private set

    // Stored as "language-country"; anything else yields no locale
    private var locale: Locale?
        get() = localeString?.split('-')?.takeIf { it.size == 2 }?.let { Locale(it[0], it[1]) }
        set(newValue) {
            // Locale("en", "US").toString() gives "en_US", stored as "en-US", which the getter
            // splits back into two parts. A language-only Locale such as "en", or one with a
            // variant such as "en_US_POSIX" (stored as "en-US-POSIX"), does not split into exactly
            // two parts, so it reads back as null.
            localeString = newValue?.toString()?.replace("_", "-")
        }

    /**
     * A missing or unparseable locale reads as BrareliaLocale.UnitedStates, so this never returns
     * null even when localeString is null.
     */
    var localeEnum: BrareliaLocale
        get() = locale?.let { BrareliaLocale.fromSystemLocale(it) } ?: BrareliaLocale.UnitedStates
        set(newValue) {
            // Goes through the locale setter, so the stored value always uses the same hyphenated
            // format that the getter parses.
            locale = newValue.locale
        }

    var sharedPreferences: Map<String, Any> = emptyMap()

    /**
     * Compares locale after parsing, not localeString. For example, a stored "en" and a null value
     * both parse to null and count as unchanged. docShowQuantity, defaultEstimateEmailMessage,
     * userId, the photo limits, documentAttachmentsRules and sharedPreferences are not compared.
     */
    fun hasChangedSinceState(previousState: UserSettings) : Boolean {
        // The comparison only has meaning between two snapshots that carry the same id, so
        // differing ids throw instead of returning a result.
        if (this.id != previousState.id) throw IllegalArgumentException("previousState must represent the same user entity (or both be unsaved) - id: ${this.id} previousState: ${previousState.id}")
        return  this.isDocShowTotal != previousState.isDocShowTotal ||
                this.isDocShowPrice != previousState.isDocShowPrice ||
                this.isNotifyDocumentEmailNotDelivered != previousState.isNotifyDocumentEmailNotDelivered ||
                this.isNotifyEmailOpened != previousState.isNotifyEmailOpened ||
                this.isNotifyDocumentViewedByHomeowner != previousState.isNotifyDocumentViewedByHomeowner ||
                this.isNotifyDocumentSigned != previousState.isNotifyDocumentSigned ||
                this.backUpWhenIssued != previousState.backUpWhenIssued ||
                this.backUpWhenSigned != previousState.backUpWhenSigned ||
                this.defaultPaymentTerms != previousState.defaultPaymentTerms ||
                this.timeZoneOffset != previousState.timeZoneOffset ||
                this.locale != previousState.locale ||
                this.defaultInvoiceEmailMessage != previousState.defaultInvoiceEmailMessage ||
                this.defaultInvoiceContractId != previousState.defaultInvoiceContractId ||
                this.defaultEstimateContractId != previousState.defaultEstimateContractId
    }

    /**
     * Compares the raw stored columns, so two integer flags that differ count as different here
     * even if their Boolean views match. The id inherited from Aggregate, documentAttachmentsRules
     * and sharedPreferences are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check means a subclass instance never equals a UserSettings.
        if (javaClass != other?.javaClass) return false

        other as UserSettings

        if (userId != other.userId) return false
        if (docShowQuantity != other.docShowQuantity) return false
        if (docShowPrice != other.docShowPrice) return false
        if (docShowTotal != other.docShowTotal) return false
        if (defaultEstimateEmailMessage != other.defaultEstimateEmailMessage) return false
        if (defaultInvoiceEmailMessage != other.defaultInvoiceEmailMessage) return false
        if (defaultPaymentTerms != other.defaultPaymentTerms) return false
        if (notifyDocumentSigned != other.notifyDocumentSigned) return false
        if (notifyEmailOpened != other.notifyEmailOpened) return false
        if (notifyDocumentViewedByHomeowner != other.notifyDocumentViewedByHomeowner) return false
        if (notifyDocumentEmailNotDelivered != other.notifyDocumentEmailNotDelivered) return false
        if (performDocumentBackupWhenIssued != other.performDocumentBackupWhenIssued) return false
        if (performDocumentBackupWhenSigned != other.performDocumentBackupWhenSigned) return false
        if (localeString != other.localeString) return false
        if (timeZoneOffset != other.timeZoneOffset) return false
        if (defaultEstimateContractId != other.defaultEstimateContractId) return false
        if (defaultInvoiceContractId != other.defaultInvoiceContractId) return false
        if (documentMaxPhotos != other.documentMaxPhotos) return false
        if (lineItemMaxPhotos != other.lineItemMaxPhotos) return false

        return true
    }

    /**
     * Combines exactly the fields that equals compares, so equal instances hash the same. Each
     * step multiplies by 31 and wraps on Int overflow, and each null field adds 0.
     */
    override fun hashCode(): Int {
        // A null userId starts the hash at 0, the same as a userId of 0.
        var result = userId ?: 0
        result = 31 * result + docShowQuantity
        result = 31 * result + docShowPrice
        result = 31 * result + docShowTotal
        result = 31 * result + defaultEstimateEmailMessage.hashCode()
        result = 31 * result + defaultInvoiceEmailMessage.hashCode()
        result = 31 * result + defaultPaymentTerms
        result = 31 * result + notifyDocumentSigned
        result = 31 * result + notifyEmailOpened
        result = 31 * result + notifyDocumentViewedByHomeowner
        result = 31 * result + notifyDocumentEmailNotDelivered
        result = 31 * result + performDocumentBackupWhenIssued
        result = 31 * result + performDocumentBackupWhenSigned
        result = 31 * result + (localeString?.hashCode() ?: 0)
        result = 31 * result + (timeZoneOffset?.hashCode() ?: 0)
        result = 31 * result + (defaultEstimateContractId?.hashCode() ?: 0)
        result = 31 * result + (defaultInvoiceContractId?.hashCode() ?: 0)
        result = 31 * result + documentMaxPhotos
        result = 31 * result + lineItemMaxPhotos
        return result
    }
}
