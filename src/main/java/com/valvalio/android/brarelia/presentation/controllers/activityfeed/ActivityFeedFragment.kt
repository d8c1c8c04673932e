/*
 * Shows the activity feed screen and carries out the display and navigation commands its presenter
 * sends. In onCreate a Dagger component injects the presenter, banner presenter and experiment.
 * The host must implement Listener by onAttach. Each onResume sets up the banner container and
 * starts the presenter, and swipe-to-refresh and the error view's retry button start it again. The
 * presenter then drives showLce, showActivityFeed and the navigation methods. Opening a document
 * or any web page first marks the feed as read, which clears the adapter items and notifies the
 * host.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeed
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder.PaymentReminderEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.valvalio.android.brarelia.presentation.dialog.ReconfirmEmailFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContainerView
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.presentation.views.EmptyContentView
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.presentation.views.BrareliaSwipeRefreshLayout
import com.valvalio.android.brarelia.presentation.views.LoadingView
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.IntentUtils
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.payments.PaymentSource
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject

class ActivityFeedFragment : Fragment(), ActivityFeedContract.View {

    /**
     * Implemented by the host activity; called every time markAsRead runs, including before
     * document and web navigation.
     */
    interface Listener {
        fun onActivityFeedMarkAsRead()
    }

    companion object {
        /**
         * Takes no arguments; the presenter loads all data after injection.
         */
        fun newInstance(): ActivityFeedFragment {
            val fragment = ActivityFeedFragment()
            return fragment
        }
    }

    /**
     * Injected in onCreate; it must be set before onResume calls start or any click or refresh
     * callback fires.
     */
    @Inject
    lateinit var presenter: ActivityFeedContract.Presenter

    @Inject
    lateinit var bannerPresenter: BannerContract.Presenter

    @Inject
    lateinit var brareliaExperiment: Experiment

    /**
     * Kept in the fragment rather than the view, so it outlives onDestroyView and is reattached in
     * onViewCreated. It stays null until the first showActivityFeed.
     */
    private var adapter: ActivityFeedAdapter? = null
    /**
     * Set only in onAttach. Calling markAsRead before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: Listener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes this fragment as the view and a lifecycle scope provider tied to it, then fills
        // the @Inject fields.
        DaggerActivityFeedComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .lifecycleScopeProvider(AndroidLifecycleScopeProvider.from(this))
            .build()
            .inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host fails fast, because markAsRead depends on this callback.
        if (context is Listener) {
            listener = context
        } else {
            throw IllegalArgumentException("Activity should implement Fragment.Listener!")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(2131493011, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        // Pull-to-refresh passes true, while retry and onResume call start with its default
        // argument.
        requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { presenter.start(true) }

        requireView().findViewById<ErrorView>(R.id.errorView).retryButton.setOnClickListener {
            presenter.start()
        }

        // When the view is recreated, the cached adapter is attached at once, so earlier items
        // show until the presenter delivers a new feed.
        if (adapter != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        listOf(
            requireView().findViewById<FrameLayout>(R.id.activityFeedContainerView)
        ).forEach {
            // Tags the feed container with the FullStory class "fs-unmask".
            FS.addClass(it, "fs-unmask")
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner is set up again on every resume. The presenter is also restarted every time,
        // so the feed reloads whenever the fragment returns to the foreground.
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer).initialize(
            bannerPresenter, this, true
        )
        presenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request and result codes are passed to the banner; the result Intent is not.
        requireView().findViewById<BannerContainerView>(R.id.bannerContainer)?.onActivityResult(
            requestCode, resultCode
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the RecyclerView's hold on the adapter, while the field keeps it for the next
        // onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = null
    }

    override fun markAsRead() {
        // With no adapter yet, nothing changes in the list, but the host is still notified.
        adapter?.markAllAsRead()
        listener.onActivityFeedMarkAsRead()
    }

    override fun showConfirmEmailView(userEmail: String) {
        ReconfirmEmailFragment.newInstance(parentFragmentManager, userEmail)
    }

    /**
     * Each flag is applied on its own, so the presenter chooses the combination, for example
     * loading only or error only.
     */
    override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, errorVisible: Boolean) {
        requireView().findViewById<LoadingView>(R.id.loadingView).isVisible = loadingVisible
        requireView().findViewById<LinearLayout>(R.id.contentView).isVisible = contentVisible
        requireView().findViewById<ErrorView>(R.id.errorView).isVisible = errorVisible
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showActivityFeed(activityFeed: ActivityFeed) {
        // A feed that arrives after the fragment is detached is dropped.
        activity ?: return

        val swipeLayout =
            requireView().findViewById<BrareliaSwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Stops the spinner started by a pull-to-refresh.
        if (swipeLayout.isRefreshing) {
            swipeLayout.isRefreshing = false
        }

        // An empty feed shows the empty view instead of the list, but the adapter below is still
        // built or updated.
        val isActivityFeedEmpty = activityFeed.activities.isEmpty()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isVisible = !isActivityFeedEmpty
        requireView().findViewById<EmptyContentView>(R.id.emptyContentView).isVisible =
            isActivityFeedEmpty

        // Same item count: refresh the existing adapter in place, otherwise rebuild it
        if (adapter == null || adapter?.itemCount != activityFeed.activities.size) {
            // For example, a cached adapter with 5 items and a new feed of 6 is rebuilt here,
            // while 5 and 5 go to update.
            adapter = ActivityFeedAdapter(
                requireActivity(),
                activityFeed,
                object : ActivityFeedAdapter.Listener {
                    // A row click uses onClick's default third argument, while a button click
                    // passes false explicitly.
                    override fun onItemClick(position: Int, activity: ActivityFeed.Activity) {
                        presenter.onClick(position, activity)
                    }

                    override fun onButtonClick(position: Int, activity: ActivityFeed.Activity) {
                        presenter.onClick(position, activity, false)
                    }
                }
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        } else {
            // Every row is rebound because notifyDataSetChanged carries no per-item diff, which is
            // why the lint warning is suppressed above.
            adapter?.update(activityFeed)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showInvoiceOverdueReminder(invoiceId: Long) {
        // Opens the payment reminder screen in the fullscreen activity, tagging the reminder event
        // source as the activity feed.
        BrareliaFullscreenActivity.start(
            callingFragment = this,
            fragmentToOpen = FragmentTarget.PAYMENT_REMINDER_FRAGMENT,
            arguments = PaymentReminderEmailFragment.argumentsForPaymentReminderEmail(
                invoiceId,
                Event.PaymentReminderSent.Source.ACTIVITY_FEED
            )
        )
    }

    override fun showDocumentPreview(
        documentId: Long,
        documentNumber: String,
        documentType: DocumentType
    ) {
        markAsRead()
        // The when is used as a value, so it must cover every DocumentType; a new type needs a new
        // branch here.
        val fragment = when (documentType) {
            DocumentType.Estimate -> FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT
            DocumentType.Invoice -> FragmentTarget.INVOICE_PREVIEW_FRAGMENT
        }
        val args = DocumentPreviewFragment.arguments(
            documentId = documentId,
            documentNumber = documentNumber
        )
        // SINGLE_TOP reuses the fullscreen activity if it is already on top, instead of stacking a
        // second copy.
        val singleTop = Intent.FLAG_ACTIVITY_SINGLE_TOP
        BrareliaFullscreenActivity.start(
            callingFragment = this,
            fragmentToOpen = fragment,
            arguments = args,
            flags = singleTop
        )
    }

    override fun show(destination: Destination) {
        // Goes back to MainActivity with the destination in its extras. SINGLE_TOP and
        // NO_ANIMATION reuse an existing top instance and switch without a transition.
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtras(MainActivity.arguments(destination))
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
    }

    override fun showDocumentUsageLimitView() {
        // The usage limit case reuses the banner's call-to-action, with the activity feed as the
        // payment source.
        bannerPresenter.onCtaClick(PaymentSource.ActivityFeed)
    }

    override fun showInternalWeb(url: String, title: String?) {
        markAsRead()
        // A null title is passed as an empty string.
        WebViewActivity.start(
            context = context,
            uri = Uri.parse(url),
            title = title ?: ""
        )
    }

    override fun showExternalWeb(url: String) {
        markAsRead()
        startActivity(IntentUtils.getExternalBrowserIntent(url))
    }
}
