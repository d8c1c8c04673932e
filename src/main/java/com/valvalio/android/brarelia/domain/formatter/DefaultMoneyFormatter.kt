/*
 * Formats Money for one locale with two prebuilt Joda Money formatters, one plain and one that
 * adds an ISO currency code prefix. Each prints, in order, the optional code and a space, a minus
 * sign only for negative amounts, a currency symbol, then the locale-styled absolute amount.
 */
package com.valvalio.android.brarelia.domain.formatter

import java.util.Locale

import org.joda.money.BigMoney
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.joda.money.format.MoneyAmountStyle
import org.joda.money.format.MoneyFormatterBuilder
import org.joda.money.format.MoneyPrintContext
import org.joda.money.format.MoneyPrinter

class DefaultMoneyFormatter(locale: Locale) : MoneyFormatter {
    private val moneyFormatter = generateFormatter(locale, false)
    /**
     * Both formatters are built once, when the instance is constructed.
     */
    private val moneyFormatterWithFullCurrency = generateFormatter(locale, true)

    override fun format(money: Money): String = moneyFormatter.print(money)

    override fun formatWithFullCurrency(money: Money): String {
        return moneyFormatterWithFullCurrency.print(money)
    }

    private fun generateFormatter(
        locale: Locale,
        shouldShowCurrencyCode: Boolean
    ): org.joda.money.format.MoneyFormatter {
        // The amount uses the absolute value because appendSigned has already printed the sign.
        val amountBuilder = {
            MoneyFormatterBuilder()
                .appendAmount(MoneyAmountStyle.of(locale).withAbsValue(true))
        }
        val currencyCodeBuilder: (MoneyFormatterBuilder) -> MoneyFormatterBuilder = { builder ->
            if (shouldShowCurrencyCode) {
                builder.appendCurrencyCode().appendLiteral(" ")
            } else {
                builder
            }
        }
        val printer = object : MoneyPrinter {
            override fun print(
                context: MoneyPrintContext,
                appendable: Appendable,
                money: BigMoney
            ) {
                appendable.apply {
                    // CAD, AUD and USD all print a bare "$", GBP prints the pound sign, and other
                    // currencies print their unit's symbol.
                    val currencySymbol = when (money.currencyUnit) {
                        CurrencyUnit.CAD, CurrencyUnit.AUD, CurrencyUnit.USD -> {
                            "$"
                        }
                        CurrencyUnit.GBP -> "\u00a3"
                        else -> money.currencyUnit.symbol
                    }

                    append(currencySymbol)
                }
            }

            override fun toString(): String {
                // The dollar sign is escaped, so this is a literal string, not a template.
                return "\${symbolNotLocalized}"
            }
        }

        // For Locale.US and -12.50 USD, the plain formatter gives "-$12.50" and the full one gives
        // "USD -$12.50". Zero and positive amounts take the empty first branch, so they get no
        // sign. The null parser leaves the formatter print-only.
        return currencyCodeBuilder(MoneyFormatterBuilder())
            .appendSigned(
                MoneyFormatterBuilder().toFormatter(),
                MoneyFormatterBuilder().appendLiteral("-").toFormatter(locale)
            )
            .append(printer, null)
            .append(amountBuilder().toFormatter())
            .toFormatter(locale)
            .withLocale(locale)
    }
}
