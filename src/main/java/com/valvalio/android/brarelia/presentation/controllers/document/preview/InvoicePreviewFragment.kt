/*
 * Shows the invoice version of the document preview screen and adds payment-reminder and
 * change-order hints on top of the shared DocumentPreviewFragment behavior. onViewCreated builds a
 * Dagger component that takes this fragment as both the preview view and the payment-reminder
 * tooltip view. It injects the fields before calling super, so they are set before the base setup
 * runs. The presenters then drive the screen through the contract callbacks, which show or hide
 * tooltips and badges around the speed dial. Payments and change orders open for a result, and
 * onActivityResult matches the returned pair, reloads the document and passes a result code on to
 * the host activity. A PreferenceStore flag decides between a delayed ratings prompt and starting
 * the tooltip presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.fullstory.FS
import com.valvalio.android.changeorders.list.ChangeOrdersListActivity
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewContract.DocPreviewSpeedDialItem
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingsActivity
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionListFragment
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract.Presenter as BannerPresenter
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.TooltipManager
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.leinardi.android.speeddial.SpeedDialView
import com.uber.autodispose.AutoDispose
import io.reactivex.Scheduler
import io.reactivex.Single
import it.sephiroth.android.library.tooltip.Tooltip
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_invoice_preview.*
import unnamed.subscribeBy

class InvoicePreviewFragment : DocumentPreviewFragment(), InvoicePreviewContract.View,
    PaymentReminderTooltipContract.View {

    companion object {
        /**
         * Builds on the base preview arguments and adds the tutorial flag, which
         * showPaymentReminderTutorial reads back under the same key.
         */
        fun arguments(
            invoiceId: Long,
            invoiceNumber: String,
            showPaymentReminderTutorial: Boolean
        ): Bundle {
            return DocumentPreviewFragment.arguments(invoiceId, invoiceNumber).apply {
                putBoolean(BUNDLE_KEY_SHOW_PAYMENT_REMINDER_TUTORIAL, showPaymentReminderTutorial)
            }
        }

        /**
         * args may be null; the tutorial flag then reads as false, because arguments is null.
         */
        fun newInstance(args: Bundle?): InvoicePreviewFragment {
            return InvoicePreviewFragment().apply {
                arguments = args
            }
        }

        private const val BUNDLE_KEY_SHOW_PAYMENT_REMINDER_TUTORIAL = "SHOW_PAYMENT_REMINDER_TUTORIAL"
    }

    /**
     * All injected fields are assigned only by the inject call in onViewCreated, and reading any
     * of them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var injectedBannerPresenter: BannerPresenter
    @Inject
    lateinit var bgScheduler: Scheduler
    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var preferenceStore: PreferenceStore
    @Inject
    lateinit var brareliaExperiment: Experiment
    @Inject
    lateinit var paymentReminderTooltipPresenter: PaymentReminderTooltipContract.Presenter

    /**
     * Set only by userEmailConfirmationRequired, so that callback must arrive before
     * openChangeOrderScreen reads this, or the lateinit access throws.
     */
    private lateinit var userEmail: String
    private var requireConfirmationEmail = false
    private var unconfirmedEmail: String? = null

    override val documentType = DocumentType.Invoice

    /**
     * Scoped to the activity, so a preview type selected elsewhere in the same activity reaches
     * this fragment's observer.
     */
    private val viewState: DocumentPreviewTypeViewState by activityViewModels()

    override val speedDialItems: List<DocPreviewSpeedDialItem> = listOf(
        DocPreviewSpeedDialItem.ChangeOrder,
        DocPreviewSpeedDialItem.WorkOrder,
        DocPreviewSpeedDialItem.Sign,
        DocPreviewSpeedDialItem.Print,
        DocPreviewSpeedDialItem.Payments,
        DocPreviewSpeedDialItem.Sms,
        DocPreviewSpeedDialItem.Email
    )

    /**
     * Read once on first access and then cached for the fragment's lifetime; a missing key yields
     * false through getBoolean's default.
     */
    private val showPaymentReminderTutorial by lazy {
        arguments?.getBoolean(BUNDLE_KEY_SHOW_PAYMENT_REMINDER_TUTORIAL) ?: false
    }

    override val deleteDocumentConfirmationStringRes = R.string.body_delete_confirmation_invoice

    /**
     * Lazy, so injectedBannerPresenter is first read on demand, which only works after injection
     * in onViewCreated.
     */
    override val bannerPresenter: BannerPresenter by lazy { injectedBannerPresenter }

    /**
     * The badge is created on the first show or hide for each view. Both calls are null-safe, so a
     * missing badge is ignored.
     */
    private var paymentsSpeedDialBadge: View? = null

    /**
     * Creates the badge on first access and caches it; if createSpeedDialBadge returns null,
     * creation is tried again on the next access.
     */
    private val paymentsSpeedDialBadgeView: View?
        get() {
            if (paymentsSpeedDialBadge == null) {
                paymentsSpeedDialBadge = createSpeedDialBadge(speedDialView, R.id.fab_payments)
            }
            return paymentsSpeedDialBadge
        }

    /**
     * Drops the cached badge so the next view builds its own instead of keeping a reference into
     * the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        paymentsSpeedDialBadge = null
    }

    override fun showPaymentReminderSpeedDialBadge() {
        paymentsSpeedDialBadgeView?.isVisible = true
    }

    override fun hidePaymentReminderSpeedDialBadge() {
        paymentsSpeedDialBadgeView?.isVisible = false
    }

    override fun showFabTooltip() {
        val context = context ?: return
        badgeView.visibility = View.VISIBLE

        // The tooltip needs the anchor's final position, so it is shown now only when the dial is
        // laid out with no pending layout; otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(speedDialView) && !speedDialView.isLayoutRequested) {
            // already laid out, show immediately
            TooltipManager.createAndShow(
                context,
                speedDialView,
                getString(R.string.payment_reminder_tooltip),
                onDismiss = { paymentReminderTooltipPresenter.onPaymentReminderTooltipDismissed() }
            )
        } else {
            speedDialView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing itself first makes the listener one-shot, so later layout changes
                    // do not stack extra tooltips.
                    v.removeOnLayoutChangeListener(this)

                    TooltipManager.createAndShow(
                        context,
                        speedDialView,
                        getString(R.string.payment_reminder_tooltip),
                        onDismiss = { paymentReminderTooltipPresenter.onPaymentReminderTooltipDismissed() }
                    )
                }
            })
        }
    }

    override fun hideFabTooltip() {
        badgeView.visibility = View.GONE
    }

    /**
     * Does nothing while the onboarding tutorial flag is set. The badge is shown before the
     * context check, and the tooltip waits 3000 ms. If the change-order speed dial is not found in
     * the activity by then, nothing is shown.
     */
    override fun showChangeOrderTooltip() {
        if (showTutorial) return
        showPaymentReminderSpeedDialBadge()
        val context = context ?: return

        Handler(Looper.getMainLooper()).postDelayed(
            {
                val changeOrderFAB = activity?.findViewById<SpeedDialView>(R.id.speed_dial_change_order)
                changeOrderFAB?.let {
                    TooltipManager.createAndShow(
                        context,
                        it,
                        getString(R.string.change_order_fab_tooltip),
                        gravity = Tooltip.Gravity.TOP,
                        onDismiss = { presenter.markChangeOrderTooltipSeen() }
                    )
                }
            },
            3000
        )
    }

    /**
     * requireContext throws if the fragment is detached, unlike the other tooltip methods, which
     * return early.
     */
    override fun showPrintPdfToolTip() {
        if (showTutorial) return
        TooltipManager.createAndShow(
                requireContext(),
                speedDialView,
                getString(R.string.view_print_pdf_tooltip),
                onDismiss = { presenter.registerPdfTooltipDismissed() }
        )
    }

    /**
     * Tooltip.removeAll clears every tooltip registered for this context, including those from the
     * other show methods.
     */
    override fun hidePaymentReminderTutorialTooltip() {
        val context = context ?: return
        badgeView.visibility = View.GONE
        Tooltip.removeAll(context)
    }

    /**
     * Step 1 anchors above the whole speed dial; step 2 anchors beside the payments button inside
     * it.
     */
    override fun showPaymentReminderTutorialTooltipStep1() {
        val context = context ?: return
        TooltipManager.createAndShow(
            context,
            speedDialView,
            getString(R.string.payment_reminder_tutorial_tooltip_step1),
            gravity = Tooltip.Gravity.TOP
        )
        badgeView.visibility = View.VISIBLE
    }

    override fun showPaymentReminderTutorialTooltipStep2() {
        val context = context ?: return
        // The lookup searches only within speedDialView, so the payments button must exist in its
        // hierarchy when step 2 runs.
        val paymentsFab = speedDialView?.findViewById<View>(R.id.fab_payments)
        TooltipManager.createAndShow(
            context,
            paymentsFab!!,
            getString(R.string.payment_reminder_tutorial_tooltip_step2),
            gravity = Tooltip.Gravity.RIGHT
        )
        badgeView.visibility = View.VISIBLE
    }

    /**
     * documentNumber is substituted into the localized invoice title format.
     */
    override val title: String
        get() = String.format(getString(R.string.document_preview_invoice_title_format), documentNumber)

    override fun showConfirmEmailView(userEmail: String) {
        ReconfirmEmailFragment.newInstance(parentFragmentManager, userEmail)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_invoice_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must come before super.onViewCreated so that overridden members such as
        // bannerPresenter resolve to injected objects during base setup.
        DaggerInvoicePreviewComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .docId(originalDocumentId)
            .docNumber(originalDocumentNumber)
            .lifecycleProvider(viewLifecycleScopeProvider)
            .paymentReminderTooltipView(this)
            .showPaymentRemindersTutorial(showPaymentReminderTutorial)
            .build()
            .inject(this)
        super.onViewCreated(view, savedInstanceState)

        // When the onboarding flag is set, the ratings prompt is scheduled and the
        // payment-reminder tooltip presenter is never initialized for this view.
        if (showTutorial) {
            showOnboardingReviewDelayed()
        } else {
            paymentReminderTooltipPresenter.init()
        }

        // Shown on every view creation, before any presenter decides otherwise.
        showPaymentReminderSpeedDialBadge()

        // Each selection is written into the arguments so the chosen type is kept with the
        // fragment, then the presenter re-initializes for it. When arguments is null, the
        // selection is ignored.
        viewState.selectedItem.observe(viewLifecycleOwner, Observer<Int> {
            arguments?.let { args ->
                args.putInt("DOCUMENT_PREVIEW_TYPE", it)
                presenter.onDocumentPreviewTypeSelected(it)
                presenter.init()
            }
        })

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Adds FullStory's unmask class to the content container so its content is not masked in
        // session recordings.
        FS.addClass(contentContainer, "fs-unmask")
    }

    /**
     * Read on every access, so it reflects the flag after showOnboardingReviewDelayed clears it.
     */
    private val showTutorial: Boolean
        get() = preferenceStore.getBoolean("show_onboarding_tutorial", false) ?: false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = ActivityResult(requestCode, resultCode)

        // The infix equals pairs a request with a response for comparison with ActivityResult. A
        // changed payment list forces a fresh load instead of a cached one.
        if (result == (Request.PaymentList equals TransactionListFragment.Response.Changed)) {
            presenter.clearCache()
            presenter.loadDocument()

            activity?.setResult(2)
        } else if (result == (1857 equals 1001)) {
            presenter.clearCache()
            presenter.loadDocument()
            presenter.loadBrareliaProModel()

            activity?.setResult(1001)
        }
    }

    /**
     * Open and close events go to the tooltip presenter, which can then show or hide the FAB
     * tooltip and badges through this view.
     */
    override fun onSpeedDialStateChanged(isOpen: Boolean) {
        super.onSpeedDialStateChanged(isOpen)
        if (isOpen) paymentReminderTooltipPresenter.onSpeedDialOpened()
        else paymentReminderTooltipPresenter.onSpeedDialClosed()
    }

    override fun goToPayments(documentId: Long, currencyCode: String?) {
        // requestCode is Request.PaymentList.ordinal, which onActivityResult checks to recognise the
        // result.
        BrareliaFullscreenActivity.start(
            callingFragment = this,
            fragmentToOpen = FragmentTarget.TRANSACTION_LIST_FRAGMENT,
            arguments = TransactionListFragment.getBundleForTransactionsListFragment(
                invoiceId = documentId,
                invoiceCurrencyCode = currencyCode,
                showPaymentReminderTutorial = showPaymentReminderTutorial,
                source = Event.ManualPayment.Source.DOCUMENT
            ),
            requestCode = Request.PaymentList.ordinal
        )
    }

    /**
     * The flag is cleared and the step set to -1 before the timer starts, so the prompt is
     * scheduled once even if the view is recreated. The 5000 ms timer runs on bgScheduler and
     * delivers on mainScheduler. AutoDispose ties the subscription to lifecycleScopeProvider, and
     * errors are only logged.
     */
    private fun showOnboardingReviewDelayed() {
        preferenceStore.setBoolean("show_onboarding_tutorial", false)
        preferenceStore.setInt("show_onboarding_tutorial_step", -1)
        Single.timer(5000, TimeUnit.MILLISECONDS, bgScheduler)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = {
                    RatingsActivity.start(
                        this,
                        RatingSource.THIRD_ESTIMATE_APPROVED,
                        context?.getString(R.string.txt_ratings_title),
                        RatingType.ONBOARDING_REVIEW,
                        context?.getString(R.string.txt_ratings_hint),
                        context?.getString(R.string.txt_ratings_options_estimate),
                        context?.getString(R.string.txt_ratings_header)
                    )
                },
                onError = { log.e(it.localizedMessage)}
            )
    }

    override fun showBadgeOnChangeOrder() {
        badgeView.visibility = View.VISIBLE
        // The change-order badge is made visible only when it exists, while badgeView is shown in
        // every case.
        if (changeOrderSpeedDialBadgeView!=null) changeOrderSpeedDialBadgeView!!.isVisible = true
    }

    override fun openRatingsFlow() {
    }

    /**
     * Stores the confirmation state so openChangeOrderScreen can forward it as intent extras.
     */
    override fun userEmailConfirmationRequired(
        userEmail: String,
        required: Boolean,
        unconfirmedEmail: String?
    ) {
        this.requireConfirmationEmail = required
        this.userEmail = userEmail
        this.unconfirmedEmail = unconfirmedEmail
    }

    /**
     * Returns without navigating when detached. The result comes back to onActivityResult under
     * request code 1857. The cast selects the Parcelable overload of putExtra, so a null behavior
     * is still accepted.
     */
    override fun openChangeOrderScreen(document: Document, brareliaProBehavior: BrareliaProBehavior?) {
        val context = context ?: return
        val intent = Intent(context, ChangeOrdersListActivity::class.java)
        intent.putExtra("arg_document", document)
        intent.putExtra("arg_user_email", userEmail)
        intent.putExtra("arg_user_unconfirmed_email", unconfirmedEmail)
        intent.putExtra("arg_mail_confirmation_required", requireConfirmationEmail)
        intent.putExtra("brarelia_pro_behavior", brareliaProBehavior as Parcelable?)
        startActivityForResult(intent, 1857)
    }
}
