/*
 * Builds the help screen: a greeting or a row of tile buttons, a tap-only search box, a live chat
 * tile and a feedback email tile. onCreate injects the services. onCreateView and onViewCreated
 * inflate the layout and wire the tiles. onCreateOptionsMenu, which runs because of
 * setHasOptionsMenu, links the search box to the host's search action. Chat first reads the
 * current user once to prefill visitor details, and the email tile opens an intent only when
 * communicationService reports it can be handled, otherwise a dialog explains.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.CommunicationService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.lib.setThrottledOnClickListener
import com.valvalio.android.brarelia.presentation.views.TileButton
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import com.zopim.android.sdk.api.ZopimChat
import com.zopim.android.sdk.model.VisitorInfo
import com.zopim.android.sdk.prechat.ZopimChatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import unnamed.subscribeBy
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.HelpCenterFragment
import zendesk.support.guide.HelpSearchFragment

/**
 * Open so ArticleHelpFragment can subclass it, since the runtime type decides which views
 * updateVisibleButtons shows.
 */
open class HelpFragment : Fragment() {

    /**
     * These are filled by inject in onCreate, and reading any of them before that throws because
     * they are lateinit.
     */
    @Inject lateinit var communicationService: CommunicationService
    @Inject lateinit var errorService: IErrorService
    @Inject lateinit var brareliaExperiment: Experiment
    @Inject lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerHelpComponent.builder()
                .brareliaApplicationComponent(appComponent())
                .build()
                .inject(this)

        // Without this the fragment never receives onCreateOptionsMenu, so the search box would
        // never be linked to the search action.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Outside HelpCenterActivity there is no search action to link, so the placeholder box is
        // hidden and nothing else is wired.
        if (activity !is HelpCenterActivity) {
            requireView().findViewById<FrameLayout>(R.id.searchInputContainer).visibility = View.GONE
            return
        }

        val searchItem = menu.findItem(R.id.action_search)
        // Nullable cast: when the item carries no SearchView, the else branch hides the box
        // instead.
        val searchView = searchItem.actionView as SearchView?
        if (searchView != null) {
            // Pops one back-stack entry, but only when the fragment in zendesk_help_container is a
            // HelpCenterFragment or HelpSearchFragment; other content is left alone.
            fun dismissZendeskSearch() {
                val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.zendesk_help_container)
                if (fragment is HelpCenterFragment || fragment is HelpSearchFragment) {
                    activity?.supportFragmentManager?.popBackStackImmediate()
                }
            }

            // While searching, the greeting, buttons and box are all hidden; afterwards the
            // greeting/buttons pair is restored through updateVisibleButtons and the box is shown
            // again.
            fun updateHelpViews(searching: Boolean) {
                if (searching) {
                    requireView().findViewById<LinearLayout>(R.id.greeting).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.buttons).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.searchInputContainer).visibility = View.GONE
                } else {
                    updateVisibleButtons()
                    requireView().findViewById<FrameLayout>(R.id.searchInputContainer).visibility = View.VISIBLE
                }
            }

            searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    updateHelpViews(true)
                    // Returning true lets the expand or collapse go ahead.
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    updateHelpViews(false)
                    // Views are restored first, then any Zendesk search screen is popped.
                    dismissZendeskSearch()
                    return true
                }
            })

            // Both the input and its container expand the real search action, because
            // onViewCreated made the input unfocusable.
            requireView().findViewById<AppCompatEditText>(R.id.searchInput).setOnClickListener {
                searchItem.expandActionView()
            }

            requireView().findViewById<FrameLayout>(R.id.searchInputContainer).setOnClickListener {
                searchItem.expandActionView()
            }

        } else {
            requireView().findViewById<FrameLayout>(R.id.searchInputContainer).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super result is discarded, and the layout is inflated without attaching so the
        // container can attach it.
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unfocusable but clickable, so a tap raises no keyboard and instead reaches the click
        // listener that expands search.
        requireView().findViewById<AppCompatEditText>(R.id.searchInput).apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isClickable = true
            clearFocus()
        }

        // Read from the host's intent; a missing activity or missing extra counts as false.
        val hideHelpFragment = activity?.intent?.getBooleanExtra("hide_help_fragment", false) ?: false
        if (hideHelpFragment) {
            // When set, the whole view is hidden and no tile listeners or button visibility
            // updates happen.
            view.visibility = View.GONE
            return
        }

        updateVisibleButtons()

        val liveChatButton = requireView().findViewById<TileButton>(R.id.supportLiveChat)
        liveChatButton.setThrottledOnClickListener {
            launchChatActivity()
        }

        val sendEmailButton = requireView().findViewById<TileButton>(R.id.feedbackButton)
        sendEmailButton.setOnClickListener {
            val intent = getSendEmailIntent()
            // The intent starts only when communicationService says it can be satisfied; otherwise
            // a dialog with a single OK button says an email client is needed.
            if (communicationService.canSatisfyIntent(intent)) {
                startActivity(intent)
            }
            else
            {
                AlertDialog.Builder(activity)
                        .setTitle(getString(R.string.your_device_does_not_support_in_app_zendesk_messaging))
                        .setMessage(getString(R.string.you_need_to_have_an_email_client_installed))
                        .setPositiveButton(getString(R.string.ok), null)
                        .create()
                        .show()
            }
        }
    }

    /**
     * Example: in an ArticleHelpFragment the greeting becomes GONE and the buttons VISIBLE, while
     * a plain HelpFragment gets the reverse. It uses requireView, so call it only while the view
     * exists.
     */
    internal fun updateVisibleButtons() {
        val showingArticle = this is ArticleHelpFragment
        requireView().findViewById<LinearLayout>(R.id.greeting).visibility = if (showingArticle) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.buttons).visibility = if (showingArticle) View.VISIBLE else View.GONE
    }

    private fun launchChatActivity() {
        // firstOrError takes a single user value and turns an empty stream into an error. Results
        // arrive on the main thread and are dropped once the lifecycle scope ends. On success the
        // name joins first and last with one space (first "A", last "B" gives "A B"). On error the
        // failure goes to errorService and the chat still opens, just without visitor details.
        userRepository.get().firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { user ->
                    // Prefill the chat visitor info with the user's details
                    val visitorInfo = VisitorInfo.Builder()
                        .name(user.firstName + " " + user.lastName)
                        .email(user.email)
                        .build()

                    ZopimChat.setVisitorInfo(visitorInfo)
                    startActivity(Intent(context, ZopimChatActivity::class.java))
                },
                onError = { throwable ->
                    errorService.handleApplicationException(activity, throwable)
                    startActivity(Intent(context, ZopimChatActivity::class.java))
                }
            )
    }

    /**
     * Adds the localized feedback subject to the email intent that communicationService builds;
     * the caller checks it can be handled before starting it.
     */
    private fun getSendEmailIntent(): Intent {
        val intent = communicationService.createEmailIntent("support@mail.example")
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.feedback_subject))
        return intent
    }

    companion object
}
