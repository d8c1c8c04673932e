package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.attachments.AttachmentViewModel
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.attachment.model.CreateAttachmentItem
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.PaymentsPromptBehavior
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.intro.PayPalIntroActivity
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.EnumMap
import javax.inject.Inject

class DocumentEditFragment : BaseEditFragment<Document>(), DocumentEditContract.BaseContainerView,
        DocEditContract.View {

    @Inject
    lateinit var presenter: DocEditContract.Presenter

    @Inject
    lateinit var paymentsProviderService: PaymentsProviderService

    @Inject
    lateinit var attachmentsRepository: AttachmentsRepository

    @Inject
    lateinit var getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase

    private var paymentProvidersAndAccounts = PaymentsProviderListState()

    private var paymentProviderMethodsActivationState = PaymentProviderMethodsActivationState()


    /**
     * Loads the providers and each method's enabled flag, then seeds the draft map as provider
     * name to (method to enabled). Nothing is written until both sources succeed.
     */
    private fun initialPopulationOfPaymentOptionDraftState(document: Document): Completable {
        return retrievePaymentsProvidersAndAccounts().flatMap { paymentsProviders ->
            getPaymentMethodViewModel.executeForDocument(document.id, document.documentType, document.currencyCode)
                    .map { paymentMethodMappedToPayableStatus -> paymentsProviders to paymentMethodMappedToPayableStatus }
        }.map { (result, flags) ->

            paymentProvidersAndAccounts.setPaymentsProviders(result)

            // Flags are matched to providers by id and stored under the provider name. Every entry
            // in result must carry a paymentsProvider, and methods whose provider id matches no
            // entry are skipped.
            flags.forEach { (paymentMethod, enabled) ->
                result.firstOrNull { it.paymentsProvider!!.id == paymentMethod.paymentProviderId }?.paymentsProvider?.name?.let { providerName ->
                    paymentProviderMethodsActivationState
                            .getPaymentMethodAndDraftEnabled()
                            .let { draftState ->
                                val map: EnumMap<NamedPaymentMethod, Boolean> = draftState[providerName] ?: EnumMap(NamedPaymentMethod::class.java)
                                map[paymentMethod.name] = enabled
                                // Stored back so that a newly created EnumMap for a provider seen
                                // for the first time lands in the draft.
                                draftState[providerName] = map
                            }
                }
            }

        }.ignoreElement()


    }

    private var attachmentsData: AttachmentsData? = null

    /**
     * Returns true when a dialog or screen was shown instead of continuing the save, and false
     * when the caller may go on.
     */
    private fun checkPaymentsPromptAction(paymentsPromptBehavior: PaymentsPromptBehavior, wasSignatureChecked: Boolean, doc: Document): Boolean {
        when (paymentsPromptBehavior) {
            PaymentsPromptBehavior.Ask -> {
                //show modal and ask
                PaymentsOnOffDialogFragment.show(this, 13)
                return true
            }
            PaymentsPromptBehavior.OnBoard(false) -> {
                return false
            }
            // With no opt-in source this branch returns nothing and falls through to the checks
            // below.
            PaymentsPromptBehavior.OnBoard(true) -> {
                val source = presenter.getPaymentsPromptOptInSource(documentType)

                //Onboard to paypal
                source?.let {
                    showPayPalOnboardingDialog(it, true)
                    return true
                }

            }

            else -> if (shouldShowMissingAddressWarning()) {
                // The warning retries the save with the same behavior, so the prompt choice
                // survives the detour.
                showMissingAddressWarning { doSave(wasSignatureChecked, paymentsPromptBehavior) }
                return true
            }

        }



        // Turning on all payment options for an Estimate enables every known payment method
        if(paymentsPromptBehavior == PaymentsPromptBehavior.TurnOnAll && doc.documentType == DocumentType.Estimate){
            // This runs asynchronously; the method returns false without waiting for it. Only
            // methods already present in the draft are switched on, never new keys.
            getPaymentMethodViewModel.execute().flatMapCompletable { paymentMethods ->
                Completable.fromAction {
                    paymentProviderMethodsActivationState.getPaymentMethodAndDraftEnabled().values.forEach { methods ->
                        paymentMethods.forEach { method ->
                            if (methods.containsKey(method.name)) {
                                methods[method.name] = true
                            }
                        }
                    }
                }
            }.sideEffectOnlySubscribe(errorService)
        }

        return false
    }

    private fun showPayPalOnboardingDialog(paymentsPromptOptInSource: PaymentSource, countPayPalCarouselView: Boolean) {
        // 13 is the request code of the payments intro
        requireActivity().startActivityFromFragment(this, PayPalIntroActivity.getIntent(requireContext(), false, paymentsPromptOptInSource, countPayPalCarouselView), 13)
    }

    private fun saveEditedDocument(document: Document, paymentsPromptBehavior: PaymentsPromptBehavior = PaymentsPromptBehavior.Nothing): Single<Document> {
        val paypalToggleState = presenter.getPayPalToggleState()
        val source: Single<List<UpdatePaymentOptionsData>>
        // A PayPal toggle, when present, replaces the whole draft: only its express checkout
        // option is sent.
        if (paypalToggleState != null) {
            source = Single.just(listOf(
                    UpdatePaymentOptionsData(
                            paypalToggleState.checked,
                            paypalToggleState.methodId,
                            paypalToggleState.providerId,
                            NamedPaymentMethod.EXPRESS_CHECKOUT
                    )
            ))
        } else {
            source = paymentsProviderService.getPaymentProviders().flatMap { paymentsProviders ->
                val providerMap = paymentsProviders.associateBy { it.name }
                val options = LinkedHashMap<PaymentMethodViewModel, Boolean>()
                // If loading methods fails, the list is empty, no option matches, and an empty
                // option list is saved.
                val paymentMethods = getPaymentMethodViewModel.execute().onErrorReturn { emptyList() }.blockingGet()
                for ((provider, activeMethods) in paymentProviderMethodsActivationState.getPaymentMethodAndDraftEnabled()) {
                    val methodProvider = providerMap[provider]
                    for ((method, enabled) in activeMethods) {
                        // An option is kept only if both the method name and the provider id
                        // agree. Draft entries for unknown provider names are dropped.
                        paymentMethods.firstOrNull { it.name == method && methodProvider != null && it.paymentProviderId == methodProvider.id }?.let {
                            // TurnOnAll overrides every draft flag with true.
                            options[it] = if (paymentsPromptBehavior == PaymentsPromptBehavior.TurnOnAll) true else enabled
                        }
                    }
                }

                Single.just(options.map { UpdatePaymentOptionsData(it.value, it.key.accountPaymentMethodId, it.key.paymentProviderId, it.key.name) })
            }
        }

        // These side effects run only after the save succeeds, so attachments are tied to the
        // saved document's id.
        return source.flatMap { paymentOptions -> presenter.saveDocument(document, paymentOptions) }.doOnSuccess(object : Consumer<Document> {
            override fun accept(document: Document) {
                //update attachments after the doc is successfully saved
                if (attachmentsData != null) {
                    updateAttachmentsForTheDocument(document)
                }

                val sections = document.sections
                if (sections?.isNotEmpty() == true) {
                    val docId = document.id
                    val docType = document.documentType.toEventPropertyName()
                    // Counts only live sections. For example, 3 sections with one marked for
                    // deletion gives 2.
                    val sectionCount = sections.filter { !it.markForDeletion && it.deleted != 1 }.size

                    val event = Event.SectionsSaved(docId, docType, sectionCount)
                    analyticsTrackingService.sendEvent(event)
                }

                // Notify the presenter that the document was saved
                presenter.onDocumentSaved(document.id, documentType, duplicate)
            }
        })
    }


    private fun uploadAttachments(attachmentsToUpload: List<CreateAttachmentItem>, doc: Document) {
        // Uploads run concurrently on io. The analytics events fire only after every upload
        // completes, and none fire if any upload fails.
        Observable
                .fromArray(attachmentsToUpload)
                .flatMapIterable { it }
                .flatMapSingle { item: CreateAttachmentItem ->
                    attachmentsRepository
                            .uploadAttachments(doc.documentType, doc.id, item)
                            .subscribeOn(Schedulers.io())
                }
                .doOnComplete {
                    // An empty list completes at once, so FilesSaved is skipped while the per-file
                    // loop does nothing.
                    if (attachmentsToUpload.isNotEmpty()) {
                        val filesSavedEvent = Event.AttachmentEvent.FilesSaved(attachmentsToUpload.size, documentType.toEventPropertyName(), doc.id)
                        analyticsTrackingService.sendEvent(filesSavedEvent)
                    }

                    attachmentsToUpload.forEach { item ->
                        val fileAddedEvent = Event.AttachmentEvent.FileAdded(item.metadata.fileName, item.metadata.fileType, item.metadata.fileSize, documentType.toEventPropertyName(), doc.id)
                        analyticsTrackingService.sendEvent(fileAddedEvent)
                    }
                }
                .subscribeOn(Schedulers.io())
                .sideEffectOnlySubscribe(errorService, context?.getString(R.string.error_text_save_attachment))
    }

    private fun deleteAttachments(deletedAttachmentViewModels: List<AttachmentViewModel>, doc: Document) {
        Observable
                .fromArray(deletedAttachmentViewModels)
                .flatMapIterable { it }
                .flatMapCompletable {
                    // Every deleted view model must have an id. The deletes run concurrently, and
                    // one failure ends the whole stream with the attachment error message.
                    attachmentsRepository
                            .deleteAttachment(doc.documentType, doc.id, it.id!!)
                            .subscribeOn(Schedulers.io())
                }
                .subscribeOn(Schedulers.io())
                .sideEffectOnlySubscribe(errorService, context?.getString(R.string.error_text_save_attachment))

    }

}
