package com.valvalio.android.brarelia.presentation.controllers.document.edit

import androidx.appcompat.widget.SwitchCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentTotal
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.getMarkupType
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.financing.FinancingRepository
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.subscribeBy

class DocumentEditFragment : BaseEditFragment<Document>(),
    DocumentEditContract.BaseContainerView,
    DocEditContract.View {

    /* Dependencies */
    @Inject
    lateinit var estimateRepository: EstimateRepository

    /* Dependencies */
    @Inject
    lateinit var brareliaExperiment: Experiment

    /* Dependencies */
    @Inject
    lateinit var totalsCalculator: DocumentTotalCalculator

    /* Dependencies */
    @Inject
    lateinit var financingRepository: FinancingRepository

    /* State */
    private var totals: DocumentTotal? = null

    /* State */
    private var unEditedDocument: Document? = null

    /* State */
    override val screenStateSource: Relay<SS> = PublishRelay.create()

    /**
     * Loads a document into the editor and, for estimates with financing enabled, pushes the
     * financing switch state.
     */
    private fun doLoad(operation: Single<Document>) {
        // first we setup data in a non-ui bound way
        val loadCompletable: Completable = operation
            .doOnSuccess {
                // This must run first: the payment option step below reads the model back through
                // getDocument(), not from the emitted value.
                setModelUnderEdit(it)
                totals = totalsCalculator.totalDocument(it)
                // Snapshot of the document as loaded, held apart from the model under edit.
                unEditedDocument = it.copy()

                if (isExistingDocWithDeprecatedFixedMarkup(it.getMarkupType())) {
                    discardChangesSaveAllowed(false)
                }
            }
            .flatMapCompletable {
                // Runs only once the model, totals and snapshot are set; an error here skips
                // loadComponentData.
                initialPopulationOfPaymentOptionDraftState(
                    this.getDocument()
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())


        // Bound to the view lifecycle, so neither callback runs after the view is torn down.
        loadCompletable
            .`as`(AutoDispose.autoDisposable<Any>(viewLifecycleScopeProvider))
            .subscribeBy({
                errorService.handleApplicationException(
                    activity,
                    it
                )
            }, {
                // Runs on the main thread and only after every setup step has completed.
                loadComponentData()
                extractNonDraftDetails()
            })

        // Estimates
        if (getDocumentType() == DocumentType.Estimate && brareliaExperiment
                .isEnabled(BrareliaFeature.Financing)
        ) {
            // Subscribed on its own, so the switch state may arrive before or after the document
            // load finishes. An existing entity must have an id or the !! throws.
            val observable = if (this.isNewEntity()) {
                // Is New Entity, grab the default financing state
                financingRepository.getDefaultFinancingState()
            } else {
                // existing entity, grab from the estimate
                estimateRepository.getFinancingState(this.getDocumentId()!!).toObservable()
            }
            // Errors are dropped, leaving the switch as it was.
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable<Boolean>(viewLifecycleScopeProvider))
                .subscribeBy(onError = { }, onNext = { enabled ->
                    // detach the listener before pushing the new state
                    requireView().findViewById<SwitchCompat>(R.id.homeownerFinancingSwitch)
                        .setOnCheckedChangeListener(null)
                    screenStateSource.accept(
                        SS.OnCheckedChange(
                            enabled
                        )
                    )
                })
        }
    }

}
