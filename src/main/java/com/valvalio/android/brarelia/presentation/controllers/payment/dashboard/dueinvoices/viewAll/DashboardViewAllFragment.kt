/*
 * Shows all due invoices in a paged, searchable list and turns view calls into full-screen
 * navigation. onCreate builds the Dagger component and injects the services and presenters. The
 * lazy presenter, banner presenters and adapter all read those injected fields, so they are only
 * usable after that point. goToPayments and showInvoiceOverdueReminder open the payment list or
 * the reminder screen, and deep links open an invoice preview or a payment list directly. When a
 * payment list reports changes, the fragment refreshes and remembers this, so the back press
 * reports Changed to its caller.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.paging.PagedList

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.DocumentType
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
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionListFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListSearchView
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.lazyString
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import unnamed.subscribeBy

/**
 * Fragment displayed to show all due invoices.
 */
class DashboardViewAllFragment : DocumentListFragment(), DashboardViewAllContract.View,
    FragmentBackPressed {

    /**
     * Field injection fills these in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var documentService: DocumentService

    @Inject
    lateinit var dataFormattingService: DataFormattingService

    @Inject
    lateinit var injectedPresenter: DashboardViewAllContract.Presenter

    @Inject
    lateinit var injectedBannerPresenter: BannerContract.Presenter

    /**
     * Set each time the options menu is created and null until then.
     */
    private var searchItem: MenuItem? = null

    /**
     * Becomes true once a payment list returns Changed and is never reset, so a single change
     * makes the back press report Changed.
     */
    private var transactionsChanged = false

    override val documentType: DocumentType = DocumentType.Invoice

    override val contentViewLayout: Int = R.layout.fragment_recycler_view

    override fun provideEmptyPresenter(containerView: ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>): EmptyPresenter =
        ViewAllEmptyPresenter(containerView)

    /**
     * Both banner slots resolve to the same injected presenter and defer the read until first use,
     * after injection has run.
     */
    override val bannerPresenter: BannerContract.Presenter by lazy { injectedBannerPresenter }
    override val bannerPresenter2: BannerContract.Presenter by lazy { injectedBannerPresenter }
    /**
     * Built lazily because it needs the injected services and presenter; its retry callback just
     * forwards to the presenter's onRetry.
     */
    override val adapter: DashboardViewAllAdapter by lazy {
        DashboardViewAllAdapter(
            dataFormattingService,
            currencyService,
            presenter
        ) { presenter.onRetry() }
    }

    private val title: String by lazyString(R.string.overdue_documents_title)
    override val presenter: DashboardViewAllContract.Presenter by lazy { injectedPresenter }


    enum class Request {
        View
    }

    /**
     * The ordinals are the result codes sent back on close: Changed is 0 and NotChanged is 1.
     */
    enum class Response {
        Changed,
        NotChanged
    }

    /**
     * Injection runs before super.onCreate, so anything the base class reads during its own
     * onCreate already sees the injected fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerDashboardViewAllComponent.builder()
            .appComponent(appComponent())
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .view(this)
            .build()
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * Sets the screen title and hides the floating action button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title and FAB are only touched while attached to an activity.
        activity?.let {
            it.title = title
            requireView().findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE
        }
    }

    override fun showUserUsageLimitInfo(userSubjectToUsageLimit: Boolean, freeDocumentsLeft: Int) {
    }

    override fun showList(list: PagedList<DocumentList.Item>) {
        adapter.submitList(list)
    }

    override fun showError(msg: String) {
        // Skips the toast when detached, since there is then no context to show it in.
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_search, menu)

        //Usual search initialization
        searchItem = menu.findItem(R.id.search)
        // The safe cast leaves the search view null if the action view has another type, and the
        // null-safe calls below then do nothing.
        baseListSearchView = searchItem?.actionView as? BaseListSearchView
        activity?.let { activity ->
            baseListSearchView?.setSearchableInfo(
                activity
            )
            // Search events go straight to the presenter.
            baseListSearchView?.listener = presenter
        }
    }

    /**
     * Inflates the document list layout directly and does not call super, so no base-class
     * inflation runs here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? = inflater.inflate(R.layout.fragment_document_list, container, false)

    override fun goToPayments(id: Long, currencyCode: String?) {
        // Uses PaymentList's ordinal as the request code, so onActivityResult can recognise the
        // result coming back from this screen.
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.TRANSACTION_LIST_FRAGMENT,
            TransactionListFragment.getBundleForTransactionsListFragment(
                invoiceId = id,
                invoiceCurrencyCode = currencyCode,
                showPaymentReminderTutorial = false,
                source = Event.ManualPayment.Source.DASHBOARD
            ),
            DocumentPreviewFragment.Request.PaymentList.ordinal
        )
    }

    override fun showInvoiceOverdueReminder(invoiceId: Long) {
        // Starts without a request code, so results from the reminder screen never match the case
        // handled in onActivityResult.
        BrareliaFullscreenActivity.start(
            this,
            FragmentTarget.PAYMENT_REMINDER_FRAGMENT,
            PaymentReminderEmailFragment.argumentsForPaymentReminderEmail(
                invoiceId = invoiceId,
                source = Event.PaymentReminderSent.Source.DASHBOARD
            )
        )
    }

    override fun onDeeplinkReceived(destination: Destination) {
        when (destination) {
            is InvoiceDestination.View -> {
                // Loads the invoice first because the preview also needs its document number.
                // AutoDispose drops the load if the lifecycle ends, and a failed load opens
                // nothing.
                documentService
                    .getDocument(DocumentType.Invoice, destination.invoiceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                    .subscribeBy(
                        onSuccess = {
                            val bundle = InvoicePreviewFragment.arguments(
                                invoiceId = it.id,
                                invoiceNumber = it.docId,
                                showPaymentReminderTutorial = destination.paymentsReminderTutorial
                            )
                            BrareliaFullscreenActivity.start(
                                this,
                                FragmentTarget.INVOICE_PREVIEW_FRAGMENT,
                                bundle,
                                1
                            )
                        },
                        onError = {}
                    )
            }
            is InvoiceDestination.TransactionList -> {
                // Opens the payment list straight from the deep link's invoice id, with no
                // currency code and request code 1.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair of the PaymentList request code and the Changed response triggers a
        // refresh; any other result gets only the base handling.
        when (ActivityResult(requestCode, resultCode)) {
            ActivityResult(
                DocumentPreviewFragment.Request.PaymentList.ordinal,
                TransactionListFragment.Response.Changed.ordinal
            ) -> {
                transactionsChanged = true
                presenter.onRefresh()
            }
        }
    }

    override fun onBackPressed() {
        // For example, after one payment list came back changed this sends 0 (Changed.ordinal);
        // otherwise it sends 1 (NotChanged.ordinal).
        closeFragment((if (transactionsChanged) Response.Changed else Response.NotChanged).ordinal)
    }

    companion object {

        /**
         * Attaches the given bundle unchanged as the new fragment's arguments.
         */
        fun newInstance(args: Bundle): Fragment {
            val fragment = DashboardViewAllFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
