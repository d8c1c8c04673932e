/*
 * These extensions let callers treat a DocumentItem the same way whether it is an estimate or an
 * invoice. Taxes and markup are routed to the matching fields by documentType. They also convert
 * between item-level entries and the Tax and Markup aggregates, sync images, and build a
 * CalculatorItemModel.
 */
package com.valvalio.android.brarelia.domain.document.detail

import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.safeAdd
import com.valvalio.android.brarelia.domain.safeRemove
import com.valvalio.android.brarelia.domain.document.CalculatorItemModel
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.item.toCalculatorItemMarkupModel

import java.math.BigDecimal

/**
 * Estimate reads the estimate fields; any other type reads the invoice fields.
 */
fun DocumentItem.getMutableTaxes() =
        if (documentType == DocumentType.Estimate) estimateItemTaxes else invoiceItemTaxes

fun DocumentItem.getTaxes() = getMutableTaxes().visibleItems

fun DocumentItem.applyTax(taxAggregate: Tax) {
    val documentItemTax = DocumentItem.Tax.from(taxAggregate)
    // The predicate compares taxId only, so entries for one tax with differing names or amounts
    // count as the same.
    getMutableTaxes().safeAdd(documentItemTax) { item -> item.taxId == documentItemTax.taxId }
}

fun DocumentItem.removeTax(taxAggregate: Tax) {
    val documentItemTax = DocumentItem.Tax.from(taxAggregate)
    getMutableTaxes().safeRemove { item -> item.taxId == documentItemTax.taxId }
}

fun DocumentItem.getAppliedTaxes(): List<Tax> {
    val taxes = getTaxes()
    return taxes.map { item ->
        Tax().apply {
            // The item's taxId becomes the aggregate's id.
            this.id = item.taxId
            this.name = item.name
            this.amount = item.amount
        }
    }
}

fun DocumentItem.getMutableMarkup() =
        if (documentType == DocumentType.Estimate) estimateItemMarkup else invoiceItemMarkup

fun DocumentItem.setMutableMarkup(value: DocumentItem.Markup?) {
    if (documentType == DocumentType.Estimate) estimateItemMarkup = value
    else invoiceItemMarkup = value
}

/**
 * A markup flagged for deletion counts as absent, so getAppliedMarkup also returns null for it.
 */
fun DocumentItem.getMarkup() =
        if (getMutableMarkup()?.markForDeletion == true) null
        else getMutableMarkup()

fun DocumentItem.applyMarkup(markupAggregate: Markup) {
    val newMarkup = DocumentItem.Markup.from(markupAggregate)
    val previousMarkup = getMutableMarkup()
    // The replacement keeps the stored markup's id, even one flagged for deletion. With no
    // previous markup, the id stays null.
    newMarkup.id = previousMarkup?.id
    setMutableMarkup(newMarkup)
}

fun DocumentItem.removeMarkup() {
    var newMarkup: DocumentItem.Markup? = null
    // If no visible markup exists, including one already flagged, the field is set to null.
    // Otherwise a flagged copy keeping the old id is stored.
    val appliedMarkup = getAppliedMarkup()
    if (appliedMarkup != null) {
        newMarkup = DocumentItem.Markup.from(appliedMarkup)
        val previousMarkup = getMarkup()
        newMarkup.apply {
            id = previousMarkup?.id
            markForDeletion = true
        }
    }
    setMutableMarkup(newMarkup)
}

fun DocumentItem.getAppliedMarkup(): Markup? {
    val markup = getMarkup()
    return markup?.let {
        Markup().apply {
            // markupId becomes the aggregate's id.
            id = markup.markupId
            percent = markup.percent
            name = markup.name
            amount = markup.amount
        }
    }
}

fun DocumentItem.documentId() =
        when (documentType) {
            DocumentType.Estimate -> this.estimateId
            DocumentType.Invoice -> this.invoiceId
        }

fun DocumentItem.getImages() = itemImages.visibleItems

fun DocumentItem.updateImages(newDocumentImages: List<DocumentImage>?) {
    // A null list acts as empty, so every image is flagged or dropped by update.
    if (newDocumentImages == null) {
        itemImages.update(mutableListOf())
    } else {
        itemImages.update(newDocumentImages.toMutableList())
    }
}

/**
 * This counts straight from itemImages, including any entry flagged only through deleted.
 */
fun DocumentItem.realImageSize() = itemImages.filter { !it.markForDeletion }.count()

fun DocumentItem.toCalculatorItemModel() : CalculatorItemModel {
    return CalculatorItemModel(
            price,
            true,
            quantity?: BigDecimal.ONE,
            getAppliedMarkup()?.toCalculatorItemMarkupModel(),
            getTaxes().map { it.toCalculatorItemTaxModel() }
    )
}
