/*
 * Renders the QuickBooks sync settings screen as a passive view. onViewCreated builds a Dagger
 * component that injects the presenter, wires every click to a presenter callback, and only then
 * calls presenter.start. From then on the presenter drives the screen through the show and hide
 * methods, which set the sync button state, last-sync text, subscription status and the option
 * list. Follow-up screens are added as fragments over mainContent, and the save menu item hands
 * the current settings to the presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.quickbooks.QbLastSync
import com.valvalio.android.brarelia.domain.quickbooks.QbSync
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro.QuickbooksSyncIntroFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription.QuickbooksSubscriptionManagementFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.views.ButtonWithLabel
import com.valvalio.android.brarelia.presentation.views.InfoBox
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withFadeAnimation
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.navigation.NavigationAction
import org.joda.time.DateTime
import javax.inject.Inject

class QuickBooksSyncFragment : Fragment(), QuickbooksSyncContract.View {
    /**
     * Set only by injector.inject in onViewCreated, so any presenter call before the view exists
     * would hit an uninitialized lateinit property.
     */
    @Inject
    protected lateinit var presenter: QuickbooksSyncContract.Presenter

    /**
     * The adapter holds this exact list instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private val items = mutableListOf<QbSync>()

    /**
     * The errors travel as a string array under the ERROR_LIST key; the fragment goes on the back
     * stack, so back returns to this screen.
     */
    override fun showSyncedErrorScreen(errorList: List<String>) {
        val bundle = Bundle()
        bundle.putStringArray("ERROR_LIST", errorList.toTypedArray())
        fragmentManager?.beginTransaction()
                ?.withSequentialAnimation()
                ?.add(R.id.mainContent, QuickbooksSyncedAndErrorsListsFragment.newInstance(bundle))
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the save item never appears.
        setHasOptionsMenu(true)

        activity?.actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The super result is ignored; the layout inflated below becomes the view, and
        // attachToRoot is false because the fragment manager attaches it.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_quickbooks_sync, container, false)
    }

    override fun onStart() {
        super.onStart()
        activity?.setTitle(getString(R.string.quickbooks_label))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The component is rebuilt on each view creation because it takes the view lifecycle
        // scope, so every new view gets a freshly injected presenter.
        val injector = DaggerQuickbooksSyncFragmentComponent.builder()
                .appComponent(appComponent())
                .view(this)
                .lifecycleScopeProvider(viewLifecycleScopeProvider)
                .build()

        injector.inject(this)
        // The adapter must exist before presenter.start, since the presenter may push sync options
        // right away.
        initializeRecycler()

        requireView().findViewById<InfoBox>(R.id.infoBoxView).onDismissClicked {
            presenter.onInitialInfoBoxClosed()
        }

        requireView().findViewById<InfoBox>(R.id.errorBoxView).setOnClickListener {
            presenter.onErrorBoxClicked()
        }

        requireView().findViewById<AppCompatImageView>(R.id.questionMarkView).setOnClickListener {
            presenter.onQuestionMarkClicked()
        }

        requireView().findViewById<Button>(R.id.syncNowButton).setOnClickListener {
            presenter.onSyncButtonClicked()
        }

        requireView().findViewById<TextView>(R.id.learnSyncView).setOnClickListener {
            presenter.onLearnHowToSyncClicked()
        }

        requireView().findViewById<ButtonWithLabel>(R.id.subscriptionRow).setOnClickListener {
            presenter.onSubscriptionRowClicked()
        }

        // Called last so that every listener and the recycler are in place before the presenter
        // starts sending state to the view.
        presenter.start()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Tags the container with the FullStory unmask class so its contents are not masked in
        // session recordings.
        FS.addClass(requireView().findViewById<ConstraintLayout>(R.id.quickbooksSyncContainerView),
                UNMASKED_CLASS)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items the menu already holds so that only this screen's menu is shown after
        // inflation.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_quickbooks_main, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The inner return exits the function with true, marking the save item as handled.
            R.id.mQbSave -> {
                presenter.saveUserSyncSettings()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initializeRecycler() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        // The adapter reads the shared items list directly, which is why showUserSyncOptions only
        // mutates it.
        recyclerView.adapter = QuickbooksSyncOptionAdapter(items)
        // With nested scrolling off, the recycler does not take scroll gestures as a nested
        // scrolling child.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(
                DividerItemDecoration(recyclerView.context, layoutManager.orientation))
    }

    override fun showInitialInfoBox(timeSchedule: String) {
        requireView().findViewById<InfoBox>(R.id.infoBoxView).apply {
            visibility = View.VISIBLE
            // The schedule string is placed into the format argument of the initial-sync message.
            text = getString(R.string.quickbooks_initial_sync, timeSchedule)
        }
    }

    override fun hideInitialInfoBox() {
        requireView().findViewById<InfoBox>(R.id.infoBoxView).visibility = View.GONE
    }

    override fun showSyncError() {
        // The button is enabled again next to the error box so the user can retry the sync.
        requireView().findViewById<InfoBox>(R.id.errorBoxView).visibility = View.VISIBLE
        updateSyncButton(isEnabled = true, textId = R.string.sync_now_button)
    }

    override fun showSyncNow(lastSyncTime: DateTime?) {
        updateSyncButton(isEnabled = true, textId = R.string.sync_now_button)
        // Only the label text changes here; its visibility is left as it was.
        requireView().findViewById<TextView>(R.id.lastSyncedView).text =
                getString(R.string.quickbooks_last_synced)
    }

    override fun showNothingToSync() {
        // Hides the last-synced label, while updateSyncButton still shows the disabled button and
        // the learn link.
        updateSyncButton(isEnabled = false, textId = R.string.quickbooks_sync_none)
        requireView().findViewById<TextView>(R.id.lastSyncedView).visibility = View.GONE
    }

    override fun showLastSync(syncTime: String, successful: Boolean) {
        // For example, successful = false with "10:00" picks the with-errors string and formats
        // "10:00" into it.
        @StringRes val resourceId = if (successful) {
            R.string.quickbooks_last_success_sync
        } else {
            R.string.quickbooks_last_success_sync_with_errors
        }
        val text = resources.getString(resourceId, syncTime)
        requireView().findViewById<TextView>(R.id.lastSyncedView).run {
            this.text = text
            // Visibility is restored because showNothingToSync may have hidden the label.
            visibility = View.VISIBLE
        }
    }

    override fun showSyncInProgress() {
        // The button is disabled while a sync runs so another tap cannot start a second one.
        updateSyncButton(isEnabled = false, textId = R.string.qb_sync_in_progress)
        requireView().findViewById<TextView>(R.id.lastSyncedView).text =
                getString(R.string.quickbooks_sync_completing)
    }

    override fun showAllSynced(syncTime: String) {
        // Same label as a successful showLastSync, but the button is also disabled with the
        // completed text.
        updateSyncButton(isEnabled = false, textId = R.string.quickbooks_sync_completed)
        val text = resources.getString(R.string.quickbooks_last_success_sync, syncTime)
        requireView().findViewById<TextView>(R.id.lastSyncedView).run {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    override fun showUserSyncOptions(syncSettings: List<QbSync>) {
        // The list is replaced without notifying the adapter; refreshScreen must follow before the
        // rows change on screen.
        items.run {
            clear()
            addAll(syncSettings)
        }
        requireView().findViewById<LinearLayout>(R.id.headerGroup).run {
            // An empty list, for example 0 options, hides the header group entirely.
            visibility = if (syncSettings.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun refreshScreen() {
        notifyAdapter()
    }

    /**
     * Every button-state method goes through here, so the button and the learn link always end up
     * visible.
     */
    private fun updateSyncButton(isEnabled: Boolean, @StringRes textId: Int) {
        requireView().findViewById<Button>(R.id.syncNowButton).run {
            visibility = View.VISIBLE
            this.isEnabled = isEnabled
            text = getString(textId)
        }
        requireView().findViewById<TextView>(R.id.learnSyncView).visibility = View.VISIBLE
    }

    /**
     * The whole list is rebound, so rows that were added or removed are shown as well.
     */
    private fun notifyAdapter() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val UNMASKED_CLASS = "fs-unmask"
    }

    override fun close() {
        (activity as? ComponentActivity)?.onBackPressed()
    }

    override fun showAuthenticationScreen() {
        val context = context
        // Opens the sign-in URL from resources in the in-app web view, titled with the QuickBooks
        // label.
        val quickbooksURI = Uri.parse(getString(R.string.url_sign_in_quickbooks))
        WebViewActivity.start(context, quickbooksURI, null, R.string.quickbooks_label)
    }

    override fun showSubscriptionIntroScreen(subscribed : Boolean) {
        // Unlike the error and management screens, this one is not added to the back stack.
        fragmentManager?.beginTransaction()
                ?.withFadeAnimation()
                ?.add(R.id.mainContent, QuickbooksSyncIntroFragment.newInstance(subscribed))
                ?.commitAllowingStateLoss()
    }

    /**
     * A null lastSync passes a null sync time to the expired screen.
     */
    override fun showSubscriptionExpired(lastSync: QbLastSync?) {
        fragmentManager?.beginTransaction()
                ?.withFadeAnimation()
                ?.add(R.id.mainContent,
                        QuickbooksSubscriptionExpiredFragment.newInstance(lastSync?.syncTime))
                ?.commitAllowingStateLoss()
    }

    override fun onHideProgress() {
        requireView().findViewById<View>(R.id.progressIndicator).visibility = View.GONE
    }

    override fun onShowProgress() {
        requireView().findViewById<View>(R.id.progressIndicator).visibility = View.VISIBLE
    }

    override fun showManageSubscriptionButton() {
        requireView().findViewById<ButtonWithLabel>(R.id.subscriptionRow).run {
            visibility = View.VISIBLE
            // Shares the subscription row with showViewSubscriptionButton; only the label differs.
            buttonText = "Manage"
        }
    }

    override fun showSubscriptionEnds(date: String) {
        // Ends and renews share the same group and text view; the colour tells them apart, crimson
        // here and aqua below.
        requireView().findViewById<LinearLayout>(R.id.subscriptionGroup).visibility =
                View.VISIBLE

        requireView().findViewById<TextView>(R.id.subscriptionStatusText).run {
            text = getString(R.string.subscribed_ends, date)
            setTextColor(ResourcesCompat.getColor(resources, R.color.electricCrimson, null))
        }
    }

    override fun showSubscriptionRenews(date: String) {
        requireView().findViewById<LinearLayout>(R.id.subscriptionGroup).visibility =
                View.VISIBLE

        requireView().findViewById<TextView>(R.id.subscriptionStatusText).run {
            text = getString(R.string.subscribed_renews, date)
            setTextColor(ResourcesCompat.getColor(resources, R.color.darkAqua, null))
        }
    }

    override fun showViewSubscriptionButton() {
        requireView().findViewById<ButtonWithLabel>(R.id.subscriptionRow).run {
            visibility = View.VISIBLE
            buttonText = "View"
        }
    }

    override fun showSyncInfoDialog() {
        // Does nothing when the fragment is not attached to a fragment manager.
        val fragmentManager = fragmentManager ?: return
        MessageDialogFragment
                .newFragment(getString(R.string.qb_syncing),
                        getString(R.string.qb_sync_description),
                        getString(R.string.qb_dialog_ok),
                        null)
                .show(fragmentManager, null)
    }

    override fun openSyncFaq() {
        // Starts the help article only while a context is attached.
        context?.let {
            startActivity(NavigationAction.helpCenterArticle(it,
                    HelpCenterArticle.QuickBooksFaq))
        }
    }

    override fun openSubscriptionView() {
        fragmentManager?.beginTransaction()
                ?.withSequentialAnimation()
                ?.add(R.id.mainContent, QuickbooksSubscriptionManagementFragment())
                ?.addToBackStack(null)
                ?.commitAllowingStateLoss()
    }

    override fun openPlayStoreSubscriptionManagement() {
        // Hands the Play Store subscriptions page to whichever activity handles ACTION_VIEW for
        // that URL.
        startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")))
    }
}
