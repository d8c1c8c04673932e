/*
 * Holds a calculator document: its line items plus document-level payment markup, discount and
 * markup settings, each kept as nullable amount or percent values.
 */
package com.valvalio.android.brarelia.domain.document

import java.math.BigDecimal

/**
 * Defaults give an empty document with payment markup switched off.
 */
data class CalculatorDocumentModel(
    val items: List<CalculatorItemModel> = emptyList(),
    val paymentMarkupEnabled: Boolean = false,
    val paymentMarkupPercent: BigDecimal? = null,
    val discountAmount: BigDecimal? = null,
    val discountPercent: BigDecimal? = null,
    val markupAmount: BigDecimal? = null,
    val markupPercent: BigDecimal? = null,
    val currencyCode: String? = null,
)
