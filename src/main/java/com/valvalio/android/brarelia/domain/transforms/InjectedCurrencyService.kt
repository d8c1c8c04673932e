/*
 * Both cached values are filled on first use through blocking repository calls, so that first use
 * blocks the calling thread until the company or the settings answer. Each
 * currencyUnitOrFaultToDefault overload takes its object's code and ends in the same string
 * lookup, which falls back to defaultCurrencyUnit. That in turn falls back to USD when the company
 * cannot be read or its code does not parse. All formatting goes through one
 * DefaultMoneyFormatter.
 */
package com.valvalio.android.brarelia.domain.transforms

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.base.CurrencyHolder
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.formatter.DefaultMoneyFormatter
import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.transaction.CreateTransaction
import com.valvalio.android.brarelia.domain.transaction.Transaction
import javax.inject.Inject
import org.joda.money.CurrencyUnit
import org.joda.money.IllegalCurrencyException
import org.joda.money.Money

/**
 * Currencies come from the company's currency code and amounts are formatted for the user's
 * locale. Each is read from its repository on first use and kept for the life of this instance
 * (one per injection); an unknown code falls back to the default currency after reporting the
 * fault.
 */
class InjectedCurrencyService @Inject constructor(
    private val userSettingsRepository: UserSettingsRepository,
    private val companyRepository: CompanyRepository,
    private val errorService: IErrorService
) : CurrencyService {

    /**
     * Stored only after a successful read, so a failing repository is retried, and reported again,
     * on each access until one succeeds.
     */
    @Volatile private var companyCurrencyCode: String? = null
    /**
     * Once built, the formatter keeps its locale for this instance's life, even if the user's
     * locale setting changes afterwards.
     */
    @Volatile private var formatter: MoneyFormatter? = null

    override val defaultCurrencyUnit: CurrencyUnit
        get() {
            val code = companyCurrencyCode ?: try {
                // For example, a company code of "EUR" is stored here on the first read and parsed
                // to EUR on every later call without touching the repository.
                companyRepository.getSingle().blockingGet().currencyCode.also { companyCurrencyCode = it }
            } catch (e: Exception) {
                errorService.handleHeadlessApplicationException(e)
                null
            }
            // A stored code that does not parse is parsed and reported again on each call, and
            // each time it yields USD.
            return code?.let { parseCurrency(it) } ?: CurrencyUnit.USD
        }

    override fun currencyUnitOrFaultToDefault(currencyHolder: CurrencyHolder): CurrencyUnit =
        currencyUnitOrFaultToDefault(currencyHolder.currencyCode)

    /**
     * A null, blank or unknown code yields the company default; for example, a transaction with no
     * code gets the company's currency.
     */
    override fun currencyUnitOrFaultToDefault(currencyCode: String?): CurrencyUnit =
        currencyCode?.let { parseCurrency(it) } ?: defaultCurrencyUnit

    override fun currencyUnitOrFaultToDefault(createTransaction: CreateTransaction): CurrencyUnit =
        currencyUnitOrFaultToDefault(createTransaction.currencyCode)

    override fun currencyUnitOrFaultToDefault(transaction: Transaction): CurrencyUnit =
        currencyUnitOrFaultToDefault(transaction.currencyCode)

    override fun currencyUnitOrFaultToDefault(document: Document): CurrencyUnit =
        document.currencyCode?.let { currencyUnitOrFaultToDefault(it) } ?: defaultCurrencyUnit

    override fun format(money: Money): String = moneyFormatter().format(money)

    override fun formatWithFullCurrency(money: Money): String = moneyFormatter().formatWithFullCurrency(money)

    override fun formatAmount(transaction: Transaction): String = format(amountAsMoney(transaction))

    /**
     * Blank codes return null without a report; only codes that CurrencyUnit.of rejects are
     * reported.
     */
    private fun parseCurrency(currencyCode: String): CurrencyUnit? =
        if (currencyCode.isBlank()) null else try {
            CurrencyUnit.of(currencyCode)
        } catch (e: IllegalCurrencyException) {
            errorService.handleHeadlessApplicationException(e)
            null
        }

    private fun moneyFormatter(): MoneyFormatter {
        // Concurrent first calls may each build a formatter; the last one written is kept.
        formatter?.let { return it }
        val userLocale = try {
            // A failure, or an empty or null settings result, leaves userLocale null, so the US
            // locale is used.
            userSettingsRepository.getIfAvailable().blockingGet()?.localeEnum?.locale
        } catch (e: Exception) {
            errorService.handleHeadlessApplicationException(e)
            null
        }
        return DefaultMoneyFormatter(userLocale ?: BrareliaLocale.UnitedStates.locale).also { formatter = it }
    }
}
