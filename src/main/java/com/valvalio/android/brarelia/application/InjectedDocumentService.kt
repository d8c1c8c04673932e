/*
 * Implements the document service by delegating to injected repositories and services to fetch,
 * save, delete and email documents and to build PDF and HTML locations. The two "update defaults
 * and save" methods write options to the preference store as soon as they are called, then return
 * the repository update as a Single. Converting an estimate chains three stages: generate the
 * invoice remotely, apply each onboarded payments provider's default payment-method toggles to it,
 * and reload it as an Invoice document.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.domain.document.DocumentDisplayOptions
import com.valvalio.android.brarelia.domain.document.DocumentOptionsPreferenceStore
import com.valvalio.android.brarelia.domain.document.DocumentToggleOptions
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.EmailService
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.detail.displayOptions
import com.valvalio.android.brarelia.domain.document.invoice.InvoiceRepository
import com.valvalio.android.brarelia.domain.document.share.EmailMessage
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.media.PdfService
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentSendType
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.toObservable
import java.io.File
import javax.inject.Inject

/**
 * All collaborators come through the injected constructor; the payments-related ones are needed
 * only by generateInvoiceFromEstimate.
 */
class InjectedDocumentService @Inject constructor(
    private val emailService: EmailService,
    private val pdfService: PdfService,
    private val documentDetailRepository: DocumentDetailRepository,
    private val documentOptionsPreferenceStore: DocumentOptionsPreferenceStore,
    private val baseUrl: String,

    private val invoiceRemoteRepository: InvoiceRepository,
    internal val userSettingsRepository: UserSettingsRepository,
    internal val paymentsRepository: PaymentsRepository,
    internal val paymentsProviderService: PaymentsProviderService,

    internal val getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase,
    internal val updatePaymentOptionsUseCase: UpdatePaymentOptionsUseCase
) : DocumentService {
    override fun getDocument(documentType: DocumentType, documentId: Long): Single<Document> {
        return this.documentDetailRepository.get(documentType, documentId)
    }

    override fun getPdfFileForDocument(
        documentType: DocumentType,
        documentId: String,
        basePdfUrl: String
    ): Single<File> {
        // Plain concatenation with no separator added, so basePdfUrl must already end with any
        // needed slash: base "docs/" and id "42" give "docs/42.pdf".
        val url = basePdfUrl + documentId + ".pdf"
        return this.pdfService.getPdfFileForUrl(url)
    }

    override fun getHtmlForDocument(
        documentType: DocumentType,
        documentId: String,
        baseHtmlUrl: String
    ): Single<String> {
        // The emitted string depends only on baseHtmlUrl and documentId ("html/" and "7" give
        // "html/7"); the settings lookup only decides when the Single emits, and whether it fails.
        return this.userSettingsRepository.get()
            .map {
                baseHtmlUrl + documentId
            }
    }

    /**
     * The repository deletes by the document's type and id; other fields of the passed document do
     * not affect the call.
     */
    override fun deleteDocument(document: Document): Completable {
        return this.documentDetailRepository.delete(document.documentType, document.id)
    }

    /**
     * Returns the document the repository emits after the update, which callers should use instead
     * of the one passed in.
     */
    fun saveDocument(document: Document): Single<Document> {
        return this.documentDetailRepository.update(document)
    }

    override fun updateDefaultDocumentDisplayOptionsAndSaveDocument(document: Document): Single<Document> {
        // The preference write runs eagerly, before the returned Single is subscribed, so defaults
        // change even if the save is never subscribed or fails.
        this.saveDefaultDocumentDisplayOptions(document.displayOptions)
        return this.saveDocument(document)
    }

    override fun updateDefaultDocumentToggleOptionsAndSaveDocument(document: Document): Single<Document> {
        // Only the two signature flags become the new defaults; other toggle state on the document
        // is not stored.
        this.saveDefaultDocumentToggleOptions(
            DocumentToggleOptions(
                enableHomeOwnerSignatureToggle = document.showHomeOwnerSignature,
                enableContractorSignatureToggle = document.showContractorSignature
            )
        )
        return this.saveDocument(document)
    }

    override fun getDocumentEmailMessage(
        documentId: Long,
        documentType: DocumentType,
        documentSendType: DocumentSendType
    ): Single<EmailMessage> {
        // The message is built entirely by the email service from type, id and send type.
        return this.emailService.createDocumentEmailMessage(
            documentType,
            documentId,
            documentSendType
        )
    }

    /**
     * Any error in generation, the payment-option updates or the reload fails the whole Single.
     * Providers are handled one at a time in list order because of concatMapCompletable, and only
     * the invoice id passes to the final reload step.
     */
    override fun generateInvoiceFromEstimate(estimate: Document): Single<Document> {
        return invoiceRemoteRepository.generateInvoice(estimate.id)
            .flatMap { invoice ->
                // For every onboarded payments provider, apply its default payment method toggles to the new invoice.
                userSettingsRepository.get()
                    .flatMap { userSettings ->
                        paymentsRepository.get(
                            forceNetwork = false,
                            locale = userSettings.localeEnum
                        )
                    }
                    .flatMapCompletable { paymentsProviders ->
                        paymentsProviders.toObservable().concatMapCompletable { paymentsProvider ->
                            paymentsProviderService.accountForProviderIfOnboarded(paymentsProvider.id)
                                .flatMapCompletable { account ->
                                    log.v("Creating PO for newly converted invoice ${invoice.id} for payments provider ${paymentsProvider.name}.")
                                    // No provider is passed to this use case, so the same call is
                                    // repeated for each onboarded provider.
                                    getPaymentMethodViewModel.execute()
                                        .flatMapCompletable { documentPaymentMethods ->
                                            log.v("Following PMs for provider ${paymentsProvider.name}: $documentPaymentMethods")

                                            // Maps each payment method to its default toggle:
                                            // methods A (default on) and B (default off) give
                                            // {A=true, B=false}. Equal methods collapse into one
                                            // entry.
                                            val paymentOptionsForProvider = documentPaymentMethods.associateWith { it.settingDocumentToggleDefaultOn }

                                            log.v("For converted invoice ${invoice.id}, generated payment options for provider %s: %s", paymentsProvider.name, paymentOptionsForProvider)

                                            // flatMapCompletable subscribes to all updates at once
                                            // with no ordering among methods. It completes when
                                            // every update has finished, and the first error fails
                                            // it.
                                            paymentOptionsForProvider.entries.toObservable().flatMapCompletable { entry ->
                                                updatePaymentOptionsUseCase.execute(
                                                    invoice.documentType,
                                                    invoice.id,
                                                    entry.value,
                                                    entry.key.accountPaymentMethodId,
                                                    entry.key.paymentProviderId,
                                                    entry.key.name
                                                )
                                            }
                                        }
                                }
                        }
                    }
                    .andThen(Single.just(invoice.id))
            }
            .flatMap { invoiceId ->
                this.getDocument(DocumentType.Invoice, invoiceId)
            }
    }

    /**
     * Private helpers keep the synchronous preference writes in one place for both update methods.
     */
    private fun saveDefaultDocumentDisplayOptions(options: DocumentDisplayOptions) {
        this.documentOptionsPreferenceStore.saveDefaultDocumentDisplayOptions(options)
    }

    private fun saveDefaultDocumentToggleOptions(options: DocumentToggleOptions) {
        this.documentOptionsPreferenceStore.saveDefaultDocumentToggleOptions(options)
    }
}
