/*
 * Shows a dashboard list of invoices and routes the user from it to other screens. The presenter
 * drives the list through the View contract. Most navigation opens BrareliaFullscreenActivity with
 * a request code built from an enum ordinal, and onActivityResult matches those codes to decide
 * when to refresh the presenter. Dagger injection has to finish before super.onCreate, because the
 * lazy presenter, adapter and banner properties read the injected lateinit fields. A flag
 * recording whether payments changed is carried to the back-press result.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.InvoiceDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder.PaymentReminderEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll.DashboardViewAllFragment
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionListFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import unnamed.subscribeBy

/**
 * Plays three roles: the presenter's View, the listener for the new-document bottom sheet, and the
 * back-press handler that reports a result code to whoever opened this screen.
 */
class DashboardDueInvoicesFragment : DocumentListFragment(), DashboardDueInvoicesContract.View, DashboardDueInvoicesNewDocumentFragment.Listener,
        FragmentBackPressed {

    companion object

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var dataFormattingService: DataFormattingService

    @Inject
    lateinit var documentService: DocumentService

    @Inject
    lateinit var injectedBannerPresenter: BannerContract.Presenter

    @Inject
    lateinit var injectedPresenter: DashboardDueInvoicesContract.Presenter

    /**
     * Becomes true only when the transaction list returns Changed for the PaymentList request, and
     * nothing resets it. onBackPressed reads it to choose the Response sent back.
     */
    private var transactionsChanged = false

    override val documentType: DocumentType
        get() = DocumentType.Invoice

    override val contentViewLayout: Int
        get() = 2131493003

    /**
     * Both banner properties hand back the same injected presenter. Being lazy, they must not be
     * read before injection in onCreate, or the lateinit access throws.
     */
    override val bannerPresenter by lazy { injectedBannerPresenter }

    override val bannerPresenter2 by lazy { injectedBannerPresenter }

    override fun provideEmptyPresenter(containerView: ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>): EmptyPresenter {
        return DueInvoicesEmptyPresenter(containerView)
    }

    override fun provideEmptyView(container: ViewGroup): ComponentsContract.EmptyView {
        return DashboardDueInvoicesEmptyView(container)
    }

    /**
     * Lazy for the same reason as the banner presenters: the injected field exists only after
     * onCreate has run the Dagger component.
     */
    override val presenter by lazy { injectedPresenter }

    override fun isSearchVisible(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds the component with this fragment as the view and its lifecycle scope, then fills
        // the @Inject fields. This has to come before super.onCreate so that base-class code
        // touching presenter or adapter finds them set.
        DaggerDashboardDueInvoicesComponent.builder()
                .appComponent(appComponent())
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .view(this)
                .build()
                .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The floating action button is hidden on this screen. The view-all button opens the full
        // list in a separate fullscreen activity.
        requireView().findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE

        requireView().findViewById<MaterialButton>(R.id.due_invoices_view_all_button).setOnClickListener {
            startViewAllFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates this fragment's own layout, which is a separate resource from
        // contentViewLayout.
        return inflater.inflate(2131493129, container, false)
    }

    override val adapter by lazy {
        // The trailing lambda is the adapter's retry action, and it forwards to
        // presenter.onRetry(). preferenceStore comes from the base class.
        DashboardDueInvoicesAdapter(dataFormattingService, currencyService, presenter, preferenceStore) {
            presenter.onRetry()
        }
    }

    /**
     * Passes DashboardViewAllFragment.Request.View.ordinal as the request code. onActivityResult
     * pairs this code with the view-all Response.Changed ordinal to trigger a refresh.
     */
    fun startViewAllFragment() {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.VIEW_ALL_FRAGMENT,
            null,
            DashboardViewAllFragment.Request.View.ordinal
        )
    }

    override fun showNewDocumentBottomSheetDialog() {
        // The sheet receives this fragment as its listener and is shown on childFragmentManager,
        // so its choices come back to createEstimate or createInvoice.
        with(DashboardDueInvoicesNewDocumentFragment()) {
            listener = this@DashboardDueInvoicesFragment
            show(childFragmentManager, "due_invoices_new_document_dialog")
        }
    }

    /**
     * Uses DocumentPreviewFragment.Request.PaymentList.ordinal as the request code. When the
     * transaction list answers with Response.Changed, onActivityResult sets transactionsChanged
     * and refreshes.
     */
    override fun goToPayments(invoiceId: Long, currencyCode: String?) {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.TRANSACTION_LIST_FRAGMENT,
            TransactionListFragment.getBundleForTransactionsListFragment(
                invoiceId = invoiceId,
                invoiceCurrencyCode = currencyCode,
                showPaymentReminderTutorial = false,
                source = Event.ManualPayment.Source.DASHBOARD
            ),
            DocumentPreviewFragment.Request.PaymentList.ordinal
        )
    }

    /**
     * Passes only the invoice id and the dashboard source. onActivityResult has no branch for this
     * screen, so returning from it leaves the list as it is.
     */
    override fun showInvoiceOverdueReminder(invoiceId: Long) {
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.PAYMENT_REMINDER_FRAGMENT,
            PaymentReminderEmailFragment.argumentsForPaymentReminderEmail(
                invoiceId,
                Event.PaymentReminderSent.Source.DASHBOARD
            )
        )
    }

    override fun showSampleInvoice(show: Boolean) {
        requireView().findViewById<View>(R.id.dashboard_due_invoices_sample_invoice).run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * post defers the lookup until the RecyclerView has laid out, so the holder at position 0 can
     * exist. If that holder is missing or is not a DashboardDueInvoicesViewHolder, the safe casts
     * skip the animation.
     */
    override fun showSwipeAnimation() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).post {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .findViewHolderForAdapterPosition(0)
                    ?.let { it as? DashboardDueInvoicesViewHolder }?.showDueInvoiceAnimation()
        }

        // The sample-invoice view is animated only when it is a SwipeLayout. Otherwise the cast
        // yields null and nothing runs.
        requireView().findViewById<View>(R.id.dashboard_due_invoices_sample_invoice)?.let {
            it as?  SwipeLayout
        }?.let {
            it.startDueInvoiceAnimation(preferenceStore)
        }
    }

    override fun onDeeplinkReceived(destination: Destination) {
        // Deeplinks are handled only for the View, New and TransactionList invoice destinations;
        // every other destination falls to the empty else branch.
        when (destination) {
            is InvoiceDestination.View -> {
                // Loads the invoice asynchronously, delivers it on the main thread and disposes
                // the subscription with the lifecycle scope. Only a successful load opens the
                // preview, and a failed one opens nothing.
                documentService.getDocument(DocumentType.Invoice, destination.invoiceId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(AutoDispose.autoDisposable<Document>(lifecycleScopeProvider))
                        .subscribeBy(
                                onSuccess = { document ->
                                    BrareliaFullscreenActivity.start(
                                            this@DashboardDueInvoicesFragment,
                                            FragmentTarget.INVOICE_PREVIEW_FRAGMENT,
                                            InvoicePreviewFragment.arguments(document.id, document.docId, destination.paymentsReminderTutorial),
                                            1
                                    )
                                },
                                onError = {}
                        )
            }
            is InvoiceDestination.New -> {
                // Uses the base class's create path, not the bottom sheet.
                createNewItem()
            }
            is InvoiceDestination.TransactionList -> {
                // Unlike goToPayments, this path passes no currency code, because the deeplink
                // carries only the invoice id.
                BrareliaFullscreenActivity.start(
                        this,
                        FragmentTarget.TRANSACTION_LIST_FRAGMENT,
                        TransactionListFragment.getBundleForTransactionsListFragment(
                                invoiceId = destination.invoiceId,
                                invoiceCurrencyCode = null,
                                showPaymentReminderTutorial = false,
                                source = Event.ManualPayment.Source.DASHBOARD
                        ),
                        1
                )
            }
            else -> {}
        }
    }

    /**
     * Hands the page to the adapter first, then sets the view-all button from the list size. For
     * example, 3 items leave it disabled and 4 or more enable it.
     */
    override fun showList(list: PagedList<DocumentList.Item>) {
        adapter.submitList(list)

        requireView().findViewById<MaterialButton>(R.id.due_invoices_view_all_button).isEnabled =
                list.size >= 4
    }

    override fun showError(msg: String) {
        super.showError(msg)
    }

    /**
     * Both bottom-sheet callbacks pass only a DocumentType to the presenter, which does the actual
     * creation.
     */
    override fun createEstimate() {
        presenter.createNewDocument(DocumentType.Estimate)
    }

    override fun createInvoice() {
        presenter.createNewDocument(DocumentType.Invoice)
    }

    /**
     * The ordinals are used as result codes (Changed 0, NotChanged 1), so reordering these
     * constants changes what callers receive.
     */
    enum class Response {
        Changed,
        NotChanged
    }

    override fun onBackPressed() {
        // Reports Changed only if a payment-list round trip returned Changed while this screen was
        // open.
        val action = if (transactionsChanged) Response.Changed else Response.NotChanged
        closeFragment(action.ordinal)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // ActivityResult pairs are compared by equality. For example, a PaymentList request code
        // paired with the transaction list's Changed code takes the second branch, and any other
        // pair is ignored.
        val result = ActivityResult(requestCode, resultCode)
        when {
            result == ActivityResult(
                DashboardViewAllFragment.Request.View.ordinal,
                DashboardViewAllFragment.Response.Changed.ordinal
            ) -> {
                presenter.onRefresh()
            }

            result == ActivityResult(
                DocumentPreviewFragment.Request.PaymentList.ordinal,
                TransactionListFragment.Response.Changed.ordinal
            ) -> {
                transactionsChanged = true
                presenter.onRefresh()
            }
        }
    }

    override fun showUserUsageLimitInfo(
        userSubjectToUsageLimit: Boolean,
        freeDocumentsLeft: Int
    ) {
    }
}
