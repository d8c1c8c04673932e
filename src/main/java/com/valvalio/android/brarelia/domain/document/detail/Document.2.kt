package com.valvalio.android.brarelia.domain.document.detail

import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.CalculatorDocumentModel
import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.PaymentScheduleItem
import com.valvalio.android.brarelia.domain.document.PaymentScheduleType
import com.valvalio.android.brarelia.domain.getVisibleItems

import java.math.BigDecimal

/**
 * Change orders are added on top of the document's own total.
 */
val Document.grandTotal: BigDecimal
    get() = total + changeOrderTotal

fun Document.isSavedRemotely(): Boolean {
    return id.isSavedRemotely()
}

/**
 * A null, zero or negative id means not yet saved remotely, e.g. 0 or -5 gives false.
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
        client.address = billingAddress.copy()
    }

val Document.displayOptions: DocumentDisplayOptions
    get() = DocumentDisplayOptions(showTotal, showPrice, showQuantity)

fun Document.depositUsed(): Boolean {
    // With no payment schedule there is no deposit.
    return paymentRequests?.hasDeposit() ?: false
}

fun Document.paymentScheduleUsed(): Boolean {
    // A schedule whose amountType() is null does not count as used.
    return paymentRequests?.amountType() != null
}

val Document.depositType: AmountType?
    get() = paymentRequests?.depositAmountType()

val Document.depositValue: BigDecimal?
    get() = paymentRequests?.depositAmount()

fun Document.applyDeposit(depositType: AmountType, depositValue: BigDecimal) {
    // Any existing deposit is removed first, so the schedule keeps at most one deposit item.
    paymentRequests?.clearDeposit()
    val deposit = PaymentScheduleItem(
        "Deposit",
        depositValue,
        depositType,
        PaymentScheduleType.DEPOSIT
    )
    // Apply the deposit to a new payment schedule, or add the new deposit value to the existing payment schedule
    paymentRequests = if (paymentRequests == null) {
        PaymentSchedule(listOf(deposit))
    } else {
        paymentRequests!!.addItem(deposit)
        paymentRequests!!
    }
}

val Document.paymentSchedule: PaymentSchedule?
    get() = paymentRequests

fun Document.applyPaymentSchedule(paymentSchedule: PaymentSchedule) {
    paymentRequests = paymentSchedule
}

/**
 * If both fields are set, the fixed amount wins over the percentage.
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
 * A null type clears both fields. Otherwise one field is set and the other cleared, so
 * discountType stays unambiguous. Other AmountType values change nothing.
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
 * Follows the same rules as applyDiscount, applied to the markup fields.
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

fun Document.isSigned(): Boolean {
    // One signature from either party is enough.
    return homeOwnerSignatureUrl != null || contractorSignatureUrl != null
}

fun Document.getVisibleDocumentItems(): List<DocumentItem> {
    // Sections win whenever they are non-null, even if empty. Items of hidden sections are dropped
    // before hidden line items are filtered.
    val sectionItems = sections?.getVisibleItems()
        ?.flatMap { it.lineItems }
        ?: items
    return sectionItems.getVisibleItems()
}

val Document.items: List<DocumentItem>
    get() = if (documentType == DocumentType.Estimate) {
        estimateItems
    } else {
        invoiceItems
    }

/**
 * Hidden items are dropped either way. True moves them into one new section and empties both flat
 * lists. False drops sections and fills only the list matching the document type.
 */
fun Document.convertItems(toggleSection: Boolean): Document {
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
        if (documentType == DocumentType.Estimate) {
            copy(sections = null, estimateItems = getVisibleDocumentItems().toMutableList())
        } else {
            copy(sections = null, invoiceItems = getVisibleDocumentItems().toMutableList())
        }
    }
}

val Document.images: List<DocumentImage>
    get() = documentImages.getVisibleItems()

fun Document.updateImages(newDocumentImages: List<DocumentImage>?) {
    if (newDocumentImages == null) {
        // Null clears all images.
        documentImages.update(ArrayList<DocumentImage>())
    } else {
        documentImages.update(newDocumentImages.toMutableList())
    }
}

fun Document.toCalculatorDocumentModel(): CalculatorDocumentModel {
    // Hidden items are left out of calculations.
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
