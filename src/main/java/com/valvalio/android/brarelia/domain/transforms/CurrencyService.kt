/*
 * Turns transaction, create-request and document amounts into joda-money values and formats them,
 * leaving currency lookup and formatting to implementers. Each default method first resolves a
 * currency through the matching currencyUnitOrFaultToDefault overload, then builds Money from
 * minor units or, for document totals, from a major-unit amount.
 */
package com.valvalio.android.brarelia.domain.transforms

import com.valvalio.android.brarelia.domain.base.CurrencyHolder
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.grandTotal
import com.valvalio.android.brarelia.domain.transaction.CreateTransaction
import com.valvalio.android.brarelia.domain.transaction.Transaction
import java.math.BigDecimal
import java.math.RoundingMode
import org.joda.money.CurrencyUnit
import org.joda.money.Money

interface CurrencyService {

    val defaultCurrencyUnit: CurrencyUnit
    fun currencyUnitOrFaultToDefault(currencyHolder: CurrencyHolder): CurrencyUnit
    fun currencyUnitOrFaultToDefault(currencyCode: String?): CurrencyUnit
    fun format(money: Money): String
    fun formatWithFullCurrency(money: Money): String

    fun currencyUnitOrFaultToDefault(createTransaction: CreateTransaction): CurrencyUnit
    fun currencyUnitOrFaultToDefault(transaction: Transaction): CurrencyUnit
    fun formatAmount(transaction: Transaction): String

    // Debits are represented as negative amounts
    fun amountAsMoney(transaction: Transaction): Money = Money.ofMinor(
        currencyUnitOrFaultToDefault(transaction),
        transaction.amountCents * (if (transaction.isDebit) -1 else 1)
    )

    /**
     * Unlike the Transaction overloads, no debit sign is applied here: amountCents is used exactly
     * as given.
     */
    fun amountAsMoney(createTransaction: CreateTransaction): Money = Money.ofMinor(
        currencyUnitOrFaultToDefault(createTransaction),
        createTransaction.amountCents
    )

    /**
     * Same sign rule as amountAsMoney: a debit with netReceivableCents 1500 in USD gives USD
     * -15.00.
     */
    fun netReceivableAsMoney(transaction: Transaction): Money = Money.ofMinor(
        currencyUnitOrFaultToDefault(transaction),
        transaction.netReceivableCents * (if (transaction.isDebit) -1 else 1)
    )

    fun serviceFeeAsMoney(transaction: Transaction): Money = Money.ofMinor(
        currencyUnitOrFaultToDefault(transaction),
        transaction.serviceFeeCents * (if (transaction.isDebit) -1 else 1)
    )

    fun currencyUnitOrFaultToDefault(document: Document): CurrencyUnit
    /**
     * Money.of throws ArithmeticException instead of rounding when grandTotal has more decimal
     * places than the currency allows.
     */
    fun totalAsMoney(document: Document): Money = Money.of(
        currencyUnitOrFaultToDefault(document),
        document.grandTotal
    )

    /**
     * HALF_UP rounds to the currency's scale: USD 10.05 times 0.5 is 5.025, which becomes USD
     * 5.03.
     */
    fun multiplyBy(money: Money, factor: BigDecimal): Money =
        money.multipliedBy(factor, RoundingMode.HALF_UP)

    /**
     * A getter, so each read builds a new list of these four currencies in this order.
     */
    val globallySupportedCurrencies: List<CurrencyUnit>
        get() = listOf(
            CurrencyUnit.USD,
            CurrencyUnit.CAD,
            CurrencyUnit.AUD,
            CurrencyUnit.GBP
        )
}
