/*
 * Builds new documents and document items from stored defaults. A new document takes its currency
 * from CurrencyService, its display and signature flags from the preference store, and its
 * contract and payment terms from the user settings. A new item copies data from an Item and then
 * applies that item's taxes and markup. Every repository read uses blockingGet, so these methods
 * block the calling thread until each source yields a value.
 */
package com.valvalio.android.brarelia.domain.document

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.applyMarkup
import com.valvalio.android.brarelia.domain.document.detail.applyTax
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.MarkupRepository
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.item.TaxRepository
import com.valvalio.android.brarelia.domain.settings.ContractRepository
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import java.math.BigDecimal
import javax.inject.Inject
import org.joda.time.LocalDate

class DocumentFactory @Inject constructor(
    private val taxRepository: TaxRepository,
    private val markupRepository: MarkupRepository,
    private val userSettingsRepo: UserSettingsRepository,
    private val contractRepository: ContractRepository,
    private val documentOptionsPreferenceStore: DocumentOptionsPreferenceStore,
    private val currencyService: CurrencyService
) {

    /**
     * This public overload is the only path that sets docId. It copies the document built by the
     * private overload.
     */
    fun newDocument(
        documentType: DocumentType,
        nextDocId: String
    ) = newDocument(documentType).copy(
            docId = nextDocId
        )


    private fun newDocument(documentType: DocumentType): Document {
        val currencyCode = currencyService.defaultCurrencyUnit.code
        val documentOptions = documentOptionsPreferenceStore.fetchDefaultDocumentDisplayOptions()
        val documentToggleOptions =
            documentOptionsPreferenceStore.fetchDefaultDocumentToggleOptions()
        val userSettings: UserSettings = userSettingsRepo.get().blockingGet()
        // The default contract id depends on the document type and may be null.
        val contractId = when (documentType) {
            DocumentType.Estimate -> userSettings.defaultEstimateContractId
            DocumentType.Invoice -> userSettings.defaultInvoiceContractId
        }

        // Only invoices get default payment terms, so an estimate always has a null daysToPay.
        val paymentTerms = when (documentType) {
            DocumentType.Estimate -> null
            DocumentType.Invoice -> {
                userSettings.defaultPaymentTerms
            }
        }


        // With no contract id, no contract is fetched, and the name and body below fall back to
        // empty strings.
        val contract = contractId?.let { contractRepository.get(contractId).blockingGet() }
        return Document(
            documentType = documentType,
            documentDate = LocalDate(),
            showTotal = documentOptions.showTotal,
            showPrice = documentOptions.showPrice,
            showQuantity = documentOptions.showQuantity,
            contractName = contract?.name ?: "",
            contractBody = contract?.body ?: "",
            currencyCode = currencyCode,
            showContractorSignature = documentToggleOptions.enableContractorSignatureToggle,
            showHomeOwnerSignature = documentToggleOptions.enableHomeOwnerSignatureToggle,
            daysToPay = paymentTerms
        )
    }

    fun duplicateDocument(document: Document, nextDocId: String) = document.duplicate(nextDocId)

    /**
     * A blank item starts with a quantity of one.
     */
    fun newDocumentItem(documentType: DocumentType): DocumentItem {
        return DocumentItem(
            quantity = BigDecimal.ONE,
            documentType = documentType
        )
    }

    fun newDocumentItem(documentType: DocumentType, itemWithTaxes: Item): DocumentItem {
        val documentItem = DocumentItem.from(documentType, itemWithTaxes)
        // The tax list is only queried when the item has taxes. The full list is passed to
        // appliedTaxes, and each tax it returns is applied in that order.
        if (itemWithTaxes.itemTaxes.isNotEmpty()) {

            val taxesApplicableToItem = itemWithTaxes.appliedTaxes(fetchTaxList())
            taxesApplicableToItem.forEach {
                documentItem.applyTax(
                    it
                )
            }
        }
        // The markup list is always queried. A null result leaves the item without markup.
        val itemMarkup = itemWithTaxes.appliedMarkup(fetchMarkupList())
        itemMarkup?.let {
            documentItem.applyMarkup(
                it
            )
        }


        return documentItem
    }


    /**
     * Each call queries the repository again, with no caching between items.
     */
    private fun fetchTaxList(): List<Tax> = taxRepository.queryTaxes().blockingGet()

    private fun fetchMarkupList(): List<Markup> = markupRepository.queryMarkups().blockingGet()

}
