/*
 * Requires implementers to expose a readable, writable currency code string.
 */
package com.valvalio.android.brarelia.domain.base

interface CurrencyHolder {
    var currencyCode: String
}
