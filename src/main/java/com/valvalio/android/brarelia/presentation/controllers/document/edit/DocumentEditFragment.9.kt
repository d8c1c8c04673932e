package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.view.ViewGroup
import android.widget.LinearLayout
import com.brarelia.components.ComponentView
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderName
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemInfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments.AttachmentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client.ClientView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract.ContractView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing.HomeOwnerFinancingView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info.InfoView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.LineItemsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes.NotesView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos.PhotosView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures.SignaturesView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity

import javax.inject.Inject

class DocumentEditFragment : BaseEditFragment<Document>(), BaseContainerView, DocEditContract.View {

    // Inject presenters
    @Inject
    lateinit var clientPresenter: BasePresenter<ClientData>
    @Inject
    lateinit var contractPresenter: BasePresenter<ContractData>
    @Inject
    lateinit var currencyService: CurrencyService
    @Inject
    lateinit var homeownerFinancingPresenter: BasePresenter<HomeOwnerFinancingData>
    @Inject
    lateinit var infoPresenter: BasePresenter<InfoData>
    @Inject
    lateinit var lineItemsPresenter: BasePresenter<LineItemData>
    @Inject
    lateinit var notesPresenter: BasePresenter<NotesData>
    @Inject
    lateinit var paymentsPresenter: BasePresenter<PaymentsData>
    @Inject
    lateinit var photosPresenter: BasePresenter<PhotosData>
    @Inject
    lateinit var sectionedLineItemsPresenter: BasePresenter<SectionedLineItemData>
    @Inject
    lateinit var sectionsPolicy: SectionsPolicy
    @Inject
    lateinit var signaturesPresenter: BasePresenter<SignatureData>

    @Inject
    lateinit var brareliaExperiment: Experiment

    private lateinit var paymentsView: PaymentsView

    private var paymentProviderMethodsActivationState = PaymentProviderMethodsActivationState()

    /**
     * Each presenter is attached to its view before the view is added to the list, and every
     * presenter used here has a matching detachView in onDestroyView.
     */
    override fun initComponents(container: ViewGroup): List<ComponentView<DocumentEditContract.UI>> {
        val pres: MutableList<ComponentView<DocumentEditContract.UI>> = mutableListOf()

        ClientView(requireView().findViewById<LinearLayout>(R.id.clientContainer)).apply {
            clientPresenter.attachView(this)
            pres.add(this)
        }

        // NotesView, PhotosView, AttachmentsView, ContractView, SignaturesView and InfoView all
        // receive the same notesAndMoreContainer. The returned list keeps the order in which they
        // are created here.
        NotesView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            notesPresenter.attachView(this)
            pres.add(this)
        }

        PhotosView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            photosPresenter.attachView(this)
            pres.add(this)
        }

        AttachmentsView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            attachmentsPresenter.attachView(this)
            pres.add(this)
        }

        ContractView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            contractPresenter.attachView(this)
            pres.add(this)
        }

        SignaturesView(requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer)).apply {
            signaturesPresenter.attachView(this)
            pres.add(this)
        }

        InfoView(
            container = requireView().findViewById<LinearLayout>(R.id.notesAndMoreContainer),
            fragmentManager = parentFragmentManager,
            context = requireContext()
        ).apply {
            infoPresenter.attachView(this)
            pres.add(this)
        }

        // With no BrareliaProModel yet, this falls back to false, so the plain LineItemsView is the
        // enabled one.
        val shouldUseSectionedListView = brareliaProModel?.let {
            sectionsPolicy.showSections(documentSectionType = documentSectionType, brareliaProModel = it)
        } ?: false

        // Both line item views share lineItemsContainer. Their enabled flags are opposites, so
        // exactly one is enabled.
        SectionedLineItemsView(
            container = requireView().findViewById<LinearLayout>(R.id.lineItemsContainer),
            currencyService = currencyService,
            enabled = shouldUseSectionedListView
        ).apply {
            sectionedLineItemsPresenter.attachView(this)
            pres.add(this)
        }

        LineItemsView(
            container = requireView().findViewById<LinearLayout>(R.id.lineItemsContainer),
            currencyService = currencyService,
            enabled = !shouldUseSectionedListView
        ).apply {
            lineItemsPresenter.attachView(this)
            pres.add(this)
        }

        // paymentsView is a lateinit field, so reading it before initComponents runs throws
        // UninitializedPropertyAccessException.
        paymentsView = PaymentsView(requireView().findViewById<LinearLayout>(R.id.pay_pal_container))
        paymentsPresenter.attachView(paymentsView)
        pres.add(paymentsView)

        HomeOwnerFinancingView(requireView().findViewById<LinearLayout>(R.id.homeownerFinancingRow)).apply {
            homeownerFinancingPresenter.attachView(this)
            pres.add(this)
        }

        return pres
    }

    private val isProcessFeeToggleEnabled: Boolean
        get() = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.ShowProcessingFeeToggle)

    private val isDocumentAmountMarkupDisabled: Boolean
        get() = brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.AmountMarkupDisabled)

    /**
     * This returns false when there is no entry for the provider, and true when any of its method
     * or draft flags is true.
     */
    private fun wePayMethodEnabled(): Boolean {
        return paymentProviderMethodsActivationState.paymentMethodAndDraftEnabled.get(PaymentsProviderName.WEPAY)
            ?.any { it.value }
            ?: false
    }

    private var brareliaProBlockedAction: BrareliaProBlockedAction? = null

    private var brareliaProModel: BrareliaProModel? = null

    private var lineItemPhotosMax: Int = 0

    private var itemInfoData: LineItemInfoData? = null

    private fun openPhotoListScreen(
        item: DocumentItem,
        data: LineItemInfoData
    ) {
        itemInfoData = data
        // When brareliaProModel is null, getBehavior is never called and no branch matches, so
        // nothing opens; itemInfoData is still stored above.
        when (brareliaProModel?.getBehavior(BrareliaProFeature.PHOTOS)) {
            BrareliaProBehavior.AUTHORIZED -> {
                showAddPhotoLineItem(item)
            }
            // The photo screen opens and the upgrade intro is launched on top of it.
            BrareliaProBehavior.PARTIALLY_AUTHORIZED -> {
                showAddPhotoLineItem(item)
                launchBrareliaProIntro()
            }
            BrareliaProBehavior.BLOCKED -> {
                // brareliaProModel is non-null here, since a null model could not have produced
                // BLOCKED through the safe call above.
                val tier = if (brareliaProModel!!.eliteUser) {
                    SaasSubscriptionTier.BRARELIA_ELITE
                } else {
                    SaasSubscriptionTier.BRARELIA_PRO
                }
                // The photo screen is not opened now. The required tier and the action to run for
                // a pro user are recorded in brareliaProBlockedAction instead.
                brareliaProBlockedAction = BrareliaProBlockedAction(
                    requiredTier = tier,
                    onProUserAction = { showAddPhotoLineItem(item) }
                )
                launchBrareliaProIntro()
            }
        }
    }

    /**
     * The base class tears down first. Every presenter attached in initComponents is then
     * detached, so none keeps a reference to a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onContainerViewDestroyed()
        attachmentsPresenter.detachView()

        // All presenters are detached
        clientPresenter.detachView()
        contractPresenter.detachView()
        infoPresenter.detachView()
        notesPresenter.detachView()
        photosPresenter.detachView()
        signaturesPresenter.detachView()
        lineItemsPresenter.detachView()
        sectionedLineItemsPresenter.detachView()
        paymentsPresenter.detachView()
        homeownerFinancingPresenter.detachView()
    }

    private fun showAddPhotoLineItem(item: DocumentItem) {
        // lineItemPhotosMax starts at 0 and is passed unchanged as the limit.
        val photos = PhotosData.toPhotos(item.itemImages)
        PhotosActivity.start(
            this, PHOTO_CAPTURE_RESULT,
            lineItemPhotosMax, photos, true
        )
    }

    private fun launchBrareliaProIntro() {
        // When the fragment is not attached to an activity, no intent is started.
        activity?.let {
            startActivityForResult(
                BrareliaProEliteActivity.getIntent(it, Event.SaasSubscriptionEvent.Source.PHOTOS),
                BRARELIA_PRO_ELITE_UNLOCK
            )
        }
    }

    companion object {
        // Request codes for intent results
        private const val PHOTO_CAPTURE_RESULT = 4
        private const val BRARELIA_PRO_ELITE_UNLOCK = 501
    }
}
