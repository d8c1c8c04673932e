package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.os.Bundle
import android.view.ViewGroup
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.document.DocumentTotal
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.getDepositType
import com.valvalio.android.brarelia.domain.document.detail.getDepositValue
import com.valvalio.android.brarelia.domain.document.detail.isSigned
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.NamedPaymentMethod
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.lib.setThrottledOnClickListener
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.deposit.DepositDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule.PaymentScheduleFragment
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.valvalio.android.logging.getLog
import com.valvalio.android.payments.views.PayPalRiskListener
import com.valvalio.android.payments.views.PaymentRiskDialogFragment
import com.uber.autodispose.autoDispose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_document_edit.*
import unnamed.subscribeBy

class DocumentEditFragment :
    BaseEditFragment<Document>(),
    DocumentEditContract.BaseContainerView,
    DocEditContract.View {

    /**
     * Null until totals are loaded; the markup, discount, deposit and schedule actions depend on
     * it.
     */
    private var totals: DocumentTotal? = null

    @Inject
    lateinit var presenter: DocEditContract.Presenter

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var documentEditService: DocumentEditService

    @Inject
    lateinit var brareliaExperiment: Experiment

    /**
     * Stays 0 until the first user settings value arrives.
     */
    private var lineItemPhotosMax = 0
    /**
     * lateinit, so calling shouldShowMissingAddressWarning before this is assigned throws.
     */
    private lateinit var paymentProviderMethodsActivationState: PaymentProviderMethodsActivationState

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The component takes the view lifecycle scope, so its subscriptions end with the view
        // rather than the fragment. It must inject before the presenter is used below.
        val component = BrareliaApplication.getInjectorComponent()
            .documentEditComponentBuilder()
            .view(this)
            .containerView(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
        component.inject(this)
        // The flag is true only on first creation, so the presenter can tell a fresh open from one
        // restored from saved state.
        presenter.start(savedInstanceState == null)

        onContainerViewCreated(view as ViewGroup)

        // After a restore where the model is already held, component data is reloaded into the
        // rebuilt views instead of fetching the document again.
        if (savedInstanceState != null && modelUnderEdit != null) {
            loadComponentData()
        }

        // Handle tooltips half a second after the view is created
        Observable.just(Unit).delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(viewLifecycleScopeProvider)
            .subscribeBy(onError = {
                errorService.handleHeadlessApplicationException(it)
            }, onNext = {
                    // Tooltips are skipped while the tutorial is showing
                    if (!showTutorial) {
                        handleTooltips()
                    }
                })

        settingsService.userSettings
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(lifecycleScopeProvider)
            .subscribeBy(onSuccess = {
                lineItemPhotosMax = it.lineItemMaxPhotos
            }, onError = {
                lineItemPhotosMax = this.settingsService.userSettings.firstOrError().blockingGet().lineItemMaxPhotos
            })

        // With a model already present, only its non-draft details are extracted. Otherwise the
        // document comes from one of three sources: a duplicate, a new document of this type, or
        // an existing document by id.
        modelUnderEdit?.let {
            extractNonDraftDetails()
        } ?: kotlin.run {
            if (duplicate) {
                getLog().d("duplicateDocumentForEdit")
                doLoad(documentEditService.duplicateDocumentForEdit(documentToDuplicate))
            } else if (documentId == null) {
                getLog().d("getNewDocumentOfTypeForEdit")
                doLoad(documentEditService.getNewDocument(documentType))
            } else {
                // documentId is non-null here because the branch above took the null case.
                doLoad(documentEditService.getDocumentForEdit(documentType, documentId!!))
            }
        }

        markupRow.setOnClickListener {
            if (totals != null) {
                showMarkupDialog()
            }
        }

        markupQuestionView.setOnClickListener { showMarkupInfoDialog() }

        discountRow.setOnClickListener {
            if (modelUnderEdit != null && totals != null) {
                showDiscountDialog()
            }
        }
        deprecatedMarkupTooltip.apply {
            setActionButtonEnabled(true)
            setCustomTooltipText(getString(R.string.markup_deprecation_tooltip_text_3))
            setOnActionButtonClickListener1 {
                showMarkupDialog()
            }
        }

        depositRowValue.setOnClickListener {
            modelUnderEdit?.let {
                depositTooltip.hide()
                // The dialog receives the current total amount, so this expects totals to be
                // loaded already.
                DepositDialogFragment.show(
                    this,
                    12,
                    document.getDepositValue(),
                    document.getDepositType(),
                    document.id,
                    document.documentType,
                    currencyService.currencyUnitOrFaultToDefault(document),
                    totals!!.total.amount
                )

                analyticsTrackingService.sendEvent(
                    Event.DepositDialogOpened(
                        documentId,
                        document.documentType.toEventPropertyName()
                    )
                )
            }
        }

        paymentScheduleRowValue.setThrottledOnClickListener {
            val paymentScheduleFragment = PaymentScheduleFragment.newInstance(
                totals!!.total,
                document
            )
            // 15 is the request code returned with the schedule fragment's result to this target.
            paymentScheduleFragment.setTargetFragment(this, 15)
            // Hiding instead of replacing keeps this editor's view and state. The back stack entry
            // makes Back return here.
            parentFragmentManager.beginTransaction()
                .withSequentialAnimation()
                .hide(this)
                .add(R.id.container, paymentScheduleFragment)
                .addToBackStack(null)
                .commit()
            analyticsTrackingService.sendEvent(
                Event.PaymentScheduleClicked(
                    documentId,
                    document.documentType.toEventPropertyName()
                )
            )
        }

        // Financing is offered only on estimates, and only when the feature is enabled.
        val shouldShowFinancing = documentType == DocumentType.Estimate &&
            brareliaExperiment.isEnabled(BrareliaFeature.Financing)
        homeownerFinancingRow.visibility =
            if (shouldShowFinancing) android.view.View.VISIBLE else android.view.View.GONE

        risk_flag_payments_view.initialize(object : PayPalRiskListener {
            override fun onBannerClick() {
                PaymentRiskDialogFragment.show(
                    this@DocumentEditFragment,
                    1857
                )
                presenter.onPayPalRiskBannerShown()
            }
        })

        // Only tutorial steps 5 to 7 have a tooltip here; other steps show none.
        if (showTutorial) {
            when (tutorialStep) {
                5 -> showTutorialToolTip5()
                6 -> showTutorialToolTip6()
                7 -> showTutorialToolTip7()
            }
        }

        initFullStoryViews()
    }

    /**
     * The warning applies only when it has not been seen yet and some draft state has credit card
     * enabled. Both the billing and service address1 must also be blank, and the document must be
     * unsigned.
     */
    private fun shouldShowMissingAddressWarning() =
        if (!hasSeenAddressWarning) {
            paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled
                .values.any { paymentStates ->
                (paymentStates as Map<NamedPaymentMethod, Boolean>).any { paymentState ->
                    paymentState.key == NamedPaymentMethod.CREDIT_CARD && paymentState.value
                }
            } &&
                (
                    document.billingAddress.address1.isBlank() &&
                        document.serviceAddress.address1.isBlank()
                    ) &&
                !document.isSigned()
        } else {
            false
        }
}
