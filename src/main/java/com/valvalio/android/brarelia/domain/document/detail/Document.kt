/*
 * Holds one estimate or invoice, with client details, addresses, line items, images, a payment
 * schedule and optional discount and markup, and moves it between Android components as a Parcel.
 * writeToParcel writes every property in a fixed order and CREATOR reads them back in that same
 * order, so the two must change together. The extension functions below read and change the
 * internal mutable fields in place, choose the item list by document type, and flatten sections
 * into visible items. duplicate() builds a new unsaved document with its server links and statuses
 * reset, while deepCopy() keeps its identity and copies the nested values.
 */
package com.valvalio.android.brarelia.domain.document.detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.EmailStatus
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.SyncStatus
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import java.math.BigDecimal
import java.net.URL
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.CalculatorDocumentModel
import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.domain.document.PaymentScheduleItem
import com.valvalio.android.brarelia.domain.document.PaymentScheduleType
import com.valvalio.android.brarelia.domain.visibleItems

/**
 * The copy() generated for this data class is shallow: the mutable image list, payment schedule
 * and item lists stay shared between copies unless deepCopy() or duplicate() is used. Gson skips
 * the transient duplicate flag, but the parcel still carries it.
 */
data class Document(
    @Transient val duplicate: Boolean = false,
    val documentType: DocumentType,

    // Database ID of the document, not the document number held in [docId].
    val id: Long = NEW_DOCUMENT_DEFAULT_ID,
    val createdAt: DateTime? = null,
    val groupByDate: DateTime? = null,
    val deleted: Int = 0,
    val email: String = "",

    val docId: String = "",

    val name: String = "",
    val phone1: String = "",
    val phone2: String = "",
    val clientNotes: String = "",
    val billingAddress: Address = Address(),
    val serviceAddress: Address = Address(),
    val issuedAt: DateTime = DateTime(DateTimeZone.getDefault()),
    val documentDate: LocalDate? = null,
    val purchaseOrderNumber: String = "",
    val quickbooksSyncStatus: SyncStatus = SyncStatus.NONE,
    val emailStatus: EmailStatus = EmailStatus.UNKNOWN,
    val currencyCode: String? = null,

    val showTotal: Boolean = false,
    val showPrice: Boolean = false,
    val showQuantity: Boolean = false,

    val contractName: String = "",
    val contractBody: String = "",
    val total: BigDecimal = BigDecimal.ZERO,
    // Total for change orders.
    val changeOrderTotal: BigDecimal = BigDecimal.ZERO,
    val notes: String = "",
    val publicUrl: URL? = null,

    @SerializedName("show_user_signature")
    val showContractorSignature: Boolean = false,
    @SerializedName("show_contact_signature")
    val showHomeOwnerSignature: Boolean = false,

    @SerializedName("user_signature_url")
    val contractorSignatureUrl: URL? = null,
    @SerializedName("contact_signature_url")
    val homeOwnerSignatureUrl: URL? = null,

    val workOrderPreviewUrl: URL? = null,
    val workOrderPublicUrl: URL? = null,
    val status: DocumentStatus = DocumentStatus.UNKNOWN,

    val sections: List<DocumentItemSection>? = null,

    val paymentMarkupEnabled: Boolean = false,
    val paymentMarkupPercent: BigDecimal? = null,

    // Document images
    internal val documentImages: MutableList<DocumentImage> = mutableListOf(),
    internal var paymentRequests: PaymentSchedule? = null,

    // Discounts
    internal var discountAmount: BigDecimal? = null,
    internal var discountPercent: BigDecimal? = null,

    // Markups
    internal var markupAmount: BigDecimal? = null,
    internal var markupPercent: BigDecimal? = null,

    val approvalStatus: EstimateStatus = EstimateStatus.UNKNOWN,
    val daysToPay: Int? = null,

    internal val estimateItems: List<DocumentItem> = mutableListOf(),
    internal val invoiceItems: List<DocumentItem> = mutableListOf()
) : Parcelable {
    // Client details, amounts, discount and markup carry over, while id, statuses and
    // server-issued URLs are reset. For example, a signed estimate with id 42 yields a copy with
    // id -1, no signature URLs and status UNKNOWN. Nested sections, images and items go through
    // their own duplicate().
    fun duplicate(nextDocumentId: String) = this.copy(
        duplicate = true,
        id = Document.NEW_DOCUMENT_DEFAULT_ID,
        docId = nextDocumentId,
        emailStatus = EmailStatus.UNKNOWN,
        publicUrl = null,
        contractorSignatureUrl = null,
        homeOwnerSignatureUrl = null,
        workOrderPreviewUrl = null,
        workOrderPublicUrl = null,
        status = DocumentStatus.UNKNOWN,
        sections = sections?.map { it.duplicate() }?.toMutableList(),
        documentImages = documentImages.map { it.duplicate() }.toMutableList(),
        paymentRequests = paymentRequests?.duplicate(),
        approvalStatus = EstimateStatus.UNKNOWN,
        estimateItems = estimateItems.map { it.duplicate() }.toMutableList(),
        invoiceItems = invoiceItems.map { it.duplicate() }.toMutableList()
    )

    // Nested sections and items are copied through deepCopy(). documentImages gets a new list, but
    // that list still holds the same image objects as the original.
    fun deepCopy() = this.copy(
        billingAddress = billingAddress.copy(),
        serviceAddress = serviceAddress.copy(),
        sections = sections?.map { it.deepCopy() }?.toMutableList(),
        documentImages = documentImages.toMutableList(),
        paymentRequests = paymentRequests?.copy(),
        estimateItems = estimateItems.map { it.deepCopy() }.toMutableList(),
        invoiceItems = invoiceItems.map { it.deepCopy() }.toMutableList()
    )

    companion object {
        // Marks a document that has not been stored yet. isSavedRemotely treats this and any other
        // id of zero or below as unsaved.
        const val NEW_DOCUMENT_DEFAULT_ID = -1L

        // @JvmField exposes CREATOR as a static field, which is where the Android Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR = object : Parcelable.Creator<Document> {
            // Kotlin evaluates named arguments left to right as written, so the reads follow the
            // exact order of writeToParcel. Enum fields are rebuilt with valueOf, which throws on
            // a name this build does not know. The !! calls fail if a non-null string arrives as
            // null.
            override fun createFromParcel(parcel: Parcel) = Document(duplicate = parcel.readInt() != 0, documentType = DocumentType.valueOf(parcel.readString()!!
            ), id = parcel.readLong(), createdAt = parcel.readSerializable() as DateTime?, groupByDate = parcel.readSerializable() as DateTime?, deleted = parcel.readInt(), email = parcel.readString()!!, docId = parcel.readString()!!, name = parcel.readString()!!, phone1 = parcel.readString()!!, phone2 = parcel.readString()!!, clientNotes = parcel.readString()!!, billingAddress = parcel.readParcelable(Address::class.java.classLoader)!!, serviceAddress = parcel.readParcelable(Address::class.java.classLoader)!!, issuedAt = parcel.readSerializable() as DateTime, documentDate = parcel.readSerializable() as LocalDate?, purchaseOrderNumber = parcel.readString()!!, quickbooksSyncStatus = SyncStatus.valueOf(parcel.readString()!!), emailStatus = EmailStatus.valueOf(parcel.readString()!!), currencyCode = parcel.readString(), showTotal = parcel.readInt() != 0, showPrice = parcel.readInt() != 0, showQuantity = parcel.readInt() != 0, contractName = parcel.readString()!!, contractBody = parcel.readString()!!, total = parcel.readSerializable() as BigDecimal, changeOrderTotal = parcel.readSerializable() as BigDecimal, notes = parcel.readString()!!, publicUrl = parcel.readSerializable() as URL?, showContractorSignature = parcel.readInt() != 0, showHomeOwnerSignature = parcel.readInt() != 0, contractorSignatureUrl = parcel.readSerializable() as URL?, homeOwnerSignatureUrl = parcel.readSerializable() as URL?, workOrderPreviewUrl = parcel.readSerializable() as URL?, workOrderPublicUrl = parcel.readSerializable() as URL?, status = DocumentStatus.valueOf(parcel.readString()!!), sections = if (parcel.readInt() !=
                0) (0 until parcel.readInt()).map { DocumentItemSection.CREATOR.createFromParcel(parcel) }
                    .toMutableList() else null, paymentMarkupEnabled = parcel.readInt() != 0, paymentMarkupPercent = parcel.readSerializable() as BigDecimal?, documentImages = (0 until parcel.readInt()).map {
                DocumentImage.CREATOR.createFromParcel(parcel)!! }.toMutableList(), paymentRequests = parcel.readSerializable() as PaymentSchedule?, discountAmount = parcel.readSerializable() as BigDecimal?, discountPercent = parcel.readSerializable() as BigDecimal?, markupAmount = parcel.readSerializable() as BigDecimal?, markupPercent =
            parcel.readSerializable() as BigDecimal?, approvalStatus = EstimateStatus.valueOf(parcel.readString(
            )!!), daysToPay = if (parcel.readInt() != 0) parcel.readInt() else null, estimateItems = (0 until parcel.readInt()).map {
                DocumentItem.CREATOR.createFromParcel(parcel) }.toMutableList(), invoiceItems = (0 until parcel.readInt()).map { DocumentItem.CREATOR.createFromParcel(parcel) }.toMutableList())

            // Creates an array of the requested size filled with nulls, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int) = Array<Document?>(size) { null }
        }
    }

    // Returning 0 means the parcel holds no file descriptors.
    override fun describeContents() = 0
    // Every write here has a matching read in CREATOR at the same position. Adding, removing or
    // reordering one field without the other shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        writeInt(if (duplicate) 1 else 0)
        writeString(documentType.name)
        writeLong(id)
        writeSerializable(createdAt)
        writeSerializable(groupByDate)
        writeInt(deleted)
        writeString(email)
        writeString(docId)
        writeString(name)
        writeString(phone1)
        writeString(phone2)
        writeString(clientNotes)
        // Each address is written with its class name, matching the readParcelable read; both
        // addresses must be non-null.
        writeParcelable(billingAddress, 0)
        writeParcelable(serviceAddress, 0)
        writeSerializable(issuedAt)
        writeSerializable(documentDate)
        writeString(purchaseOrderNumber)
        writeString(quickbooksSyncStatus.name)
        writeString(emailStatus.name)
        // currencyCode is the only string written here that may be null. The reader keeps it
        // nullable, while the other string reads assert non-null.
        writeString(currencyCode)
        writeInt(if (showTotal) 1 else 0)
        writeInt(if (showPrice) 1 else 0)
        writeInt(if (showQuantity) 1 else 0)
        writeString(contractName)
        writeString(contractBody)
        writeSerializable(total)
        writeSerializable(changeOrderTotal)
        writeString(notes)
        writeSerializable(publicUrl)
        writeInt(if (showContractorSignature) 1 else 0)
        writeInt(if (showHomeOwnerSignature) 1 else 0)
        writeSerializable(contractorSignatureUrl)
        writeSerializable(homeOwnerSignatureUrl)
        writeSerializable(workOrderPreviewUrl)
        writeSerializable(workOrderPublicUrl)
        writeString(status.name)
        // A presence flag comes before the count, so that null and empty stay distinct. Null
        // writes [0], while an empty list writes [1, 0].
        sections?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { it.writeToParcel(this, 0) }
        } ?: writeInt(0)

        writeInt(if (paymentMarkupEnabled) 1 else 0)
        writeSerializable(paymentMarkupPercent)

        // documentImages is never null, so only a count comes before the images.
        writeInt(documentImages.size)
        documentImages.forEach { it.writeToParcel(this, 0) }

        // The schedule goes in as a Serializable and comes back as a new object rather than the
        // same instance.
        writeSerializable(paymentRequests)
        writeSerializable(discountAmount)
        writeSerializable(discountPercent)
        writeSerializable(markupAmount)
        writeSerializable(markupPercent)

        writeString(approvalStatus.name)
        // The flag lets a missing value stay null instead of turning into 0. For example, 30
        // writes [1, 30] and null writes [0].
        daysToPay?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)

        writeInt(estimateItems.size)
        estimateItems.forEach { it.writeToParcel(this, 0) }

        writeInt(invoiceItems.size)
        invoiceItems.forEach { it.writeToParcel(this, 0) }
    }
}

/**
 * Adds the change-order amount to the base total. For example, 100.00 + 25.50 gives 125.50.
 */
val Document.grandTotal: BigDecimal
    get() = total + changeOrderTotal

fun Document.isSavedRemotely(): Boolean {
    return id.isSavedRemotely()
}

/**
 * Null, zero and negative ids, including NEW_DOCUMENT_DEFAULT_ID, count as not saved. An id of 42
 * counts as saved.
 */
fun Long?.isSavedRemotely(): Boolean {
    return this != null && this > 0
}

/**
 * Retrieve the client information, returned as [Client]
 */
val Document.client: Client
    get() = Client().also { client ->
        client.email = email
        client.name = name
        client.phone1 = phone1
        client.phone2 = phone2
        client.notes = clientNotes
        // The client gets a copy of the billing address, not the service address. Editing
        // client.address therefore leaves this document's billingAddress as it was.
        client.address = billingAddress.copy()
    }

/**
 * The arguments go in the order total, price, quantity.
 */
val Document.displayOptions: DocumentDisplayOptions
    get() = DocumentDisplayOptions(showTotal, showPrice, showQuantity)

/**
 * With no payment schedule there can be no deposit, so the result is false.
 */
fun Document.depositUsed(): Boolean {
    return paymentRequests?.hasDeposit() ?: false
}

/**
 * A schedule counts as in use only when it reports an amount type. A schedule object on its own is
 * not enough.
 */
fun Document.paymentScheduleUsed(): Boolean {
    return paymentRequests?.amountType() != null
}

val Document.depositType: AmountType?
    get() = paymentRequests?.depositAmountType()

val Document.depositValue: BigDecimal?
    get() = paymentRequests?.depositAmount()

/**
 * Any earlier deposit is cleared first, so that only one remains. An existing schedule is changed
 * in place, so shallow copies that share it see the change too.
 */
fun Document.applyDeposit(depositType: AmountType, depositValue: BigDecimal) {
    paymentRequests?.clearDeposit()
    val deposit = PaymentScheduleItem(
        "Deposit",
        depositValue,
        depositType,
        PaymentScheduleType.DEPOSIT
    )
    // Apply the deposit to a new payment schedule, or add the new deposit value to the existing payment schedule
    paymentRequests = if (paymentRequests == null) {
        // With no schedule yet, the new schedule holds only the deposit item.
        PaymentSchedule(listOf(deposit))
    } else {
        // The item is added to the existing schedule, and that same object is assigned back.
        paymentRequests!!.addItem(deposit)
        paymentRequests!!
    }
}

val Document.paymentSchedule: PaymentSchedule?
    get() = paymentRequests

/**
 * Replaces the whole schedule, including any deposit set through applyDeposit.
 */
fun Document.applyPaymentSchedule(paymentSchedule: PaymentSchedule) {
    paymentRequests = paymentSchedule
}

/**
 * The amount is checked before the percent. If both were set, Fixed would win, and discountValue
 * follows the same order.
 */
val Document.discountType: AmountType?
    get() = if (discountAmount != null) AmountType.Fixed else if (discountPercent != null) AmountType.Percentage else null

val Document.discountValue: BigDecimal?
    get() = discountAmount ?: discountPercent

val Document.markupType: AmountType?
    get() = if (markupAmount != null) AmountType.Fixed else if (markupPercent != null) AmountType.Percentage else null

val Document.markupValue: BigDecimal?
    get() = markupAmount ?: markupPercent

/**
 * A null type clears both fields. Otherwise the chosen field takes the value and the other is
 * cleared, which keeps at most one set. For example, applyDiscount(Percentage, 10) gives
 * discountType Percentage and discountValue 10. A non-null type with a null value leaves both
 * null, so discountType becomes null.
 */
fun Document.applyDiscount(type: AmountType? = null, value: BigDecimal? = null) {
    if (type == null) {
        discountPercent = null
        discountAmount = null
    } else {
        when (type) {
            AmountType.Fixed -> {
                discountAmount = value
                discountPercent = null
            }

            AmountType.Percentage -> {
                discountPercent = value
                discountAmount = null
            }
            else -> {}
        }
    }
}

/**
 * Follows the same rules as applyDiscount, applied to the markup pair. A null type clears both
 * fields, and a given type keeps only its own field.
 */
fun Document.applyMarkup(type: AmountType? = null, value: BigDecimal? = null) {
    if (type == null) {
        markupPercent = null
        markupAmount = null
    } else {
        when (type) {
            AmountType.Fixed -> {
                markupAmount = value
                markupPercent = null
            }

            AmountType.Percentage -> {
                markupPercent = value
                markupAmount = null
            }
            else -> {}
        }
    }
}

/**
 * A signature from either party is enough for the document to count as signed.
 */
fun Document.isSigned(): Boolean {
    return homeOwnerSignatureUrl != null || contractorSignatureUrl != null
}

/**
 * When sections exist, line items come from visible sections only and are then filtered for
 * visibility again. A non-null but empty section list gives an empty result instead of falling
 * back to the flat items.
 */
fun Document.getVisibleDocumentItems(): List<DocumentItem> {
    val sectionItems = sections?.visibleItems
        ?.flatMap { it.lineItems }
        ?: items
    return sectionItems.visibleItems
}

/**
 * Any type other than Estimate reads invoiceItems.
 */
val Document.items: List<DocumentItem>
    get() = if (documentType == DocumentType.Estimate) {
        estimateItems
    } else {
        invoiceItems
    }

/**
 * Returns a changed copy and leaves the receiver untouched. Hidden items are dropped in both
 * directions.
 */
fun Document.convertItems(toggleSection: Boolean): Document {
    // Turning sections on wraps all visible items into one new section and empties both flat
    // lists.
    return if (toggleSection) {
        copy(
            sections = mutableListOf(
                DocumentItemSection(
                    lineItems = getVisibleDocumentItems().toMutableList()
                )
            ),
            // Clear out remaining item collections
            estimateItems = ArrayList(),
            invoiceItems = ArrayList()
        )
    } else {
        // Turning sections off moves the visible items into the list for this document type and
        // sets sections to null.
        if (documentType == DocumentType.Estimate) {
            copy(sections = null, estimateItems = getVisibleDocumentItems().toMutableList())
        } else {
            copy(sections = null, invoiceItems = getVisibleDocumentItems().toMutableList())
        }
    }
}

/**
 * Only visible images are returned, while documentImages keeps the hidden ones.
 */
val Document.images: List<DocumentImage>
    get() = documentImages.visibleItems

/**
 * documentImages is a val, so the update acts on the existing list object. A null argument is
 * passed on as an empty list.
 */
fun Document.updateImages(newDocumentImages: List<DocumentImage>?) {
    if (newDocumentImages == null) {
        documentImages.update(ArrayList<DocumentImage>())
    } else {
        documentImages.update(newDocumentImages.toMutableList())
    }
}

/**
 * Only visible items reach the calculator. Discount and markup go in as their raw amount and
 * percent fields rather than as a resolved type and value.
 */
fun Document.toCalculatorDocumentModel(): CalculatorDocumentModel {
    val items = getVisibleDocumentItems().map { it.toCalculatorItemModel() }

    return CalculatorDocumentModel(
        items = items,
        paymentMarkupEnabled = paymentMarkupEnabled,
        paymentMarkupPercent = paymentMarkupPercent,
        discountAmount = discountAmount,
        discountPercent = discountPercent,
        markupAmount = markupAmount,
        markupPercent = markupPercent,
        currencyCode = currencyCode
    )
}
