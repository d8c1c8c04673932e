/*
 * Shows the invoice list screen on top of DocumentListFragment and passes tab choices, retries and
 * deep links to the injected InvoiceListContract.Presenter. The presenter pushes state back
 * through the View methods: usage limits, the invoice status, the monthly summary and banner
 * visibility. The adapter, presenter and banner presenters are lazy wrappers over fields that
 * Dagger injects in onCreate, so none of them may be read before injection. The tab listener keeps
 * lastSelectedTabPosition and the empty presenter's invoice status in step with the selected tab.
 * Deep links either open a fullscreen preview or transaction list, or start a new invoice.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.fullstory.FS
import com.google.android.material.tabs.TabLayout
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummary
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.InvoiceDestination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionListFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import unnamed.subscribeBy

class InvoiceListFragment : DocumentListFragment(), InvoiceListContract.View {

    @Inject
    lateinit var injectedPresenter: InvoiceListContract.Presenter

    @Inject
    lateinit var injectedBannerPresenter: BannerContract.Presenter

    @Inject
    lateinit var dataFormattingService: DataFormattingService

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var documentService: DocumentService

    override val documentType: DocumentType = DocumentType.Invoice

    override val contentViewLayout: Int = 2131493077

    /**
     * Both banner slots lazily resolve to the same injected presenter, so reading either one
     * before inject() throws for the uninitialised lateinit.
     */
    override val bannerPresenter: BannerContract.Presenter by lazy { injectedBannerPresenter }

    override val bannerPresenter2: BannerContract.Presenter by lazy { injectedBannerPresenter }

    /**
     * The retry callback passed to the adapter goes straight to the presenter, so retrying from a
     * list row asks the presenter to reload.
     */
    override val adapter: InvoiceListAdapter by lazy {
        InvoiceListAdapter(dataFormattingService, currencyService) {
            presenter.onRetry()
        }
    }

    override val presenter: InvoiceListContract.Presenter by lazy { injectedPresenter }

    override fun provideEmptyPresenter(
        containerView: ContainerView<
                ComponentsContract.ScreenStates,
                ComponentsContract.UiEvents>
    ): EmptyPresenter {
        // requireContext() throws if the fragment is not attached, so the base class must call
        // this only while the fragment is attached.
        return InvoiceListEmptyPresenter(containerView, requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields behind presenter, adapter
        // and the banner presenters are already set if the base class reads them there.
        DaggerInvoiceListComponent.builder()
            .appComponent(appComponent())
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .view(this).build()
            .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base view is still built for its side effects, but its result is discarded and this
        // screen's own layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(2131493026, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the item animator removed, the full notifyDataSetChanged refreshes below redraw
        // rows without change animations.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        // Fullstory logging
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Marks the invoice list container with the FullStory "fs-unmask" class.
        FS.addClass(
            requireView().findViewById<LinearLayout>(R.id.invoiceListContainerView),
            "fs-unmask"
        )
    }

    /**
     * The casts rely on provideEmptyPresenter returning an InvoiceListEmptyPresenter; any other
     * type would throw ClassCastException here.
     */
    private fun showInvoiceListTabs(isUserUsageLimitAvailabile: Boolean, numInvoicesLeft: Int) {
        (emptyPresenter as InvoiceListEmptyPresenter).userSubjectToUsageLimit =
            isUserUsageLimitAvailabile

        (emptyPresenter as InvoiceListEmptyPresenter).userFreeDocumentLeft = numInvoicesLeft
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The position is kept so that showTabs and later calls can return to the same
                    // tab.
                    lastSelectedTabPosition = tab.position
                    (emptyPresenter as InvoiceListEmptyPresenter).invoiceStatus =
                        getInvoiceStatusFromPosition(lastSelectedTabPosition)

                    // The presenter gets the raw position, while the empty presenter gets it
                    // already mapped to a status.
                    presenter.onTabSelected(tab.position)
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        requireView().findViewById<TabLayout>(R.id.tab_layout).apply {
            // Restores the saved tab. getTabAt returns null for an out-of-range position, and then
            // nothing is selected.
            getTabAt(lastSelectedTabPosition)?.select()
        }
    }

    override fun hideBrareliaUsageLimitsBanner() {
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer).visibility = View.GONE
    }

    override fun hideBrareliaRewardsBanner() {
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer2).visibility = View.GONE
    }

    override fun showInvoiceStatus(invoiceStatus: InvoiceStatus) {
        adapter.setInvoiceStatus(invoiceStatus)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showMonthlySummary(invoiceSummary: InvoiceSummary) {
        adapter.setInvoiceSummary(invoiceSummary)
        // The summary changes the adapter's content as a whole, so every row is rebound rather
        // than one item range.
        adapter.notifyDataSetChanged()
    }

    override fun onDeeplinkReceived(destination: Destination) {
        when (destination) {
            is InvoiceDestination.View -> {
                // The invoice is loaded, delivered on the main thread and disposed with the
                // fragment's lifecycle. Errors are ignored, so a failed lookup opens nothing.
                documentService.getDocument(
                    DocumentType.Invoice,
                    destination.invoiceId
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                    .subscribeBy(onSuccess = { document ->
                        val bundle = InvoicePreviewFragment.arguments(document.id, document.docId, destination.paymentsReminderTutorial)
                        BrareliaFullscreenActivity.start(
                            this,
                            FragmentTarget.INVOICE_PREVIEW_FRAGMENT,
                            bundle,
                            1
                        )
                    }, onError = {})
            }
            is InvoiceDestination.New -> {
                createNewItem()
            }
            is InvoiceDestination.TransactionList -> {
                // The transaction list is opened directly from the deep link's invoiceId, with no
                // document lookup, and is tagged with the DOCUMENT manual-payment source.
                val bundle =
                    TransactionListFragment.getBundleForTransactionsListFragment(
                        destination.invoiceId,
                        null,
                        false,
                        Event.ManualPayment.Source.DOCUMENT
                    )
                BrareliaFullscreenActivity.start(
                    this,
                    FragmentTarget.TRANSACTION_LIST_FRAGMENT,
                    bundle,
                    1
                )
            }
            else -> {
            }
        }
    }

    override fun showTabs(show: Boolean) {
        super.showTabs(show)
        // When tabs become visible, the saved position is sent again so the presenter loads the
        // list for that tab.
        if (show) presenter.onTabSelected(lastSelectedTabPosition)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchView: SearchView? = baseListSearchView
        // The search view may be absent, in which case no hint is set.
        searchView?.queryHint = requireContext().getString(2131824507)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun shouldShowMonthlySummary(show: Boolean) {
        adapter.showMonthlySummary(show)
        // Turning the summary on or off adds or removes content across the list, hence the full
        // refresh.
        adapter.notifyDataSetChanged()
    }

    override fun showUserUsageLimitInfo(
        userSubjectToUsageLimit: Boolean,
        freeDocumentsLeft: Int,
    ) {
        // Usage-limit info arrives from the presenter and is stored on the empty presenter when
        // the tab listener is registered.
        showInvoiceListTabs(userSubjectToUsageLimit, freeDocumentsLeft)
    }

    private fun getInvoiceStatusFromPosition(position: Int): InvoiceStatus {
        // Only two positions are valid: 0 gives ACTIVE, 1 gives PAID, and any other position
        // throws IllegalStateException.
        return when (position) {
            0 -> InvoiceStatus.ACTIVE
            1 -> InvoiceStatus.PAID
            else -> error("invalid position")
        }
    }

    companion object {

        fun newInstance(destination: Destination?): Fragment =
            InvoiceListFragment().apply {
                if (destination is InvoiceDestination) {
                    // Only invoice destinations become arguments; a null or other destination
                    // creates the fragment with no arguments.
                    arguments = DocumentListFragment.getDestinationArgument(destination)
                }
            }
    }
}
