/*
 * Shows one client's details, fetched by the id stored in the fragment's arguments, and offers
 * email, call, SMS and map actions for the fields that are filled. The host creates the arguments
 * with build and the fragment with newInstance. onViewCreated then injects the dependencies
 * through the Dagger component and either fetches the client or re-renders one kept from an
 * earlier view. Each fetched emission is stored in client and drawn by extract, which hands off to
 * one initializer per section, and most sections are hidden when their field is empty. Editing
 * opens another screen with request code 1, and its result either triggers a refetch or closes
 * this screen.
 */
package com.valvalio.android.brarelia.presentation.controllers.client

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.CommunicationService
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.uber.autodispose.AutoDispose

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.Observable
import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.asyncIndicators
import unnamed.subscribeBy

// Traits to maintain in this Fragment:
//    1) Whenever changes are made via EditFragment, immediately observe them/display them.
//       e.g. update name text.
//    2) When an async fetch is happening, display ProgressBar. Hide on completion.

class ClientDetailFragment : Fragment() {

    @Inject lateinit var clientRepository: ClientRepository
    @Inject lateinit var communicationService: CommunicationService
    @Inject lateinit var mainScheduler: Scheduler
    @Inject lateinit var errorService: IErrorService

    /**
     * Read lazily from the arguments on first use. Only a missing arguments Bundle throws here,
     * because Bundle.getLong returns 0 when the key is absent.
     */
    private val clientId by lazy {
        (arguments?.getLong(CLIENT_ID)) ?: throw IllegalStateException("ClientId shouldn't be null")
    }
    private val title by lazyString(R.string.client_profile)

    // Mutable state
    private var client: Client? = null
    /**
     * Captured when the menu is created so the fetch can toggle the edit action; if the fetch
     * starts before the menu exists, null is passed instead.
     */
    private var editMenuItem: MenuItem? = null


    companion object {
        private const val CLIENT_ID = "CLIENT_ID"

        /**
         * Stores the id under CLIENT_ID; pass the resulting Bundle to newInstance so that clientId
         * can read it back.
         */
        fun build(clientId: Long): Bundle {
            val bundle = Bundle()
            bundle.putLong(CLIENT_ID, clientId)
            return bundle
        }

        fun newInstance(args: Bundle): Fragment {
            val fragment = ClientDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_client_details, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must run before fetchClientAndHydrateUI, which reads clientRepository and
        // mainScheduler; a lateinit field throws if it is read before this point.
        DaggerClientDetailFragmentComponent.builder()
            .brareliaApplicationComponent(appComponent())
            .build()
            .inject(this)

        activity?.setTitle(title)
        setHasOptionsMenu(true)

        // The fragment instance, and so client, outlives its view, so a view recreated from the
        // back stack is redrawn from the kept client without a new fetch.
        if (this.client == null) {
            fetchClientAndHydrateUI()
        } else {
            extract()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // requireView is valid here because this runs from onViewCreated; the container gets the
        // "fs-unmask" class through FS.addClass.
        val clientDetailContainerView: ScrollView = requireView().findViewById(R.id.clientDetailContainerView)
        FS.addClass(clientDetailContainerView, "fs-unmask")
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_detail, menu)
        editMenuItem = menu.findItem(R.id.action_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Nothing happens until a client has loaded, and id!! throws if the loaded client has no
        // id. Request code 1 is the value onActivityResult matches on.
        client?.let { nnClient ->
            when (item.itemId) {
                R.id.action_edit -> {
                    val nnIntent = ClientEditFragment.buildToEditExistingClient(nnClient.id!!)
                    BrareliaFullscreenActivity.start(this, FragmentTarget.CLIENT_EDIT, nnIntent, 1)
                }

                else -> {
                }
            }
        }

        // The base implementation's result is returned whether or not the edit item was handled
        // here.
        return super.onOptionsItemSelected(item)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cases are matched by equality of ActivityResult values, so only request code 1 with
        // result code 1 or 2 is handled and any other pair is ignored.
        when(ActivityResult(requestCode, resultCode)) {
            ActivityResult(1, 1) -> {
            // The client was edited: reload it.
            fetchClientAndHydrateUI()
        }

        ActivityResult(1, 2) -> {
        // Leave this screen as well.
        activity?.finish()
        }
        }
    }





    /**
     * Subscribes to clientRepository.fetch for clientId, moves delivery onto mainScheduler before
     * any view is touched, and wraps the request with the two indicator callbacks.
     */
    private fun fetchClientAndHydrateUI() {
        // Edit action is disabled and the progress bar shown while the fetch is running.
        val ultimateOutput: Observable<Client> = clientRepository.fetch(clientId)
                .observeOn(mainScheduler)
                .asyncIndicators(
                        {
                            ViewUtils.setActionButtonState(true, editMenuItem)
                            requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator).visibility = View.VISIBLE
                        },
                        {
                            // The finishing callback can run after the view is hidden or gone, and
                            // requireView throws when there is no view, so the indicators are
                            // reset only while the fragment is visible.
                            if (this.isVisible) {
                                ViewUtils.setActionButtonState(false, editMenuItem)
                                requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator).visibility = View.GONE
                            }
                        }
                )

        // AutoDispose ties the subscription to the view lifecycle, so emissions after the view is
        // destroyed are dropped. Every emission replaces client and redraws the whole screen.
        // Errors go to errorService with the current activity, which may be null.
        ultimateOutput
                .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
                .subscribeBy(
                        onError = { err -> errorService.handleApplicationException(activity, err) },
                        onNext = { next ->
                            client = next
                            extract()
                        }
                )
    }

    private fun extract() {
        // Requires client to be set. Every section initializer reads client again the same way and
        // throws on null.
        val client = client ?: throw IllegalStateException("extract() called before model is available?")

        requireView().findViewById<TextView>(R.id.client_details_name_label).apply {
            text = client.name
        }


        initializeEmailFields()
        initializePhoneFields()
        initializeAddressFields()
        initializeNotesFields()
    }

    private fun initializeEmailFields() {
        val client = client ?: throw IllegalStateException("initializeEmailFields() called before model is available?")

        // The row's visibility is the flag checked on the next step. For example, an email of ""
        // sets the row to GONE and skips creating the intent, setting the label and wiring the
        // button.
        requireView().findViewById<FrameLayout>(R.id.client_details_email_row).visibility =
                if (client.email.isNotEmpty()) View.VISIBLE else View.GONE

        if (requireView().findViewById<FrameLayout>(R.id.client_details_email_row).visibility == View.VISIBLE) {
            val intent = communicationService.createEmailIntent(client.email)

            requireView().findViewById<TextView>(R.id.client_details_email_label).apply {
                text = client.email
            }

            requireView().findViewById<ImageButton>(R.id.client_details_email_button).apply {
                // The button is hidden when no installed app can handle the intent, but the click
                // listener is attached either way.
                visibility = if (communicationService.canSatisfyIntent(intent)) View.VISIBLE else View.GONE
            }.setOnClickListener { startActivity(intent) }
        }
    }

    private fun initializePhoneFields() {
        val client = client ?: throw IllegalStateException("initializePhoneFields() called before model is available?")

        // This follows the email pattern. The call and SMS buttons each depend on their own intent
        // being handled, so a visible row can show both buttons, one or neither.
        requireView().findViewById<FrameLayout>(R.id.client_details_phone1_row).visibility =
                if (client.phone1.isNotEmpty()) View.VISIBLE else View.GONE

        if (requireView().findViewById<FrameLayout>(R.id.client_details_phone1_row).visibility == View.VISIBLE) {
            val callIntent = communicationService.createPhoneCallIntent(client.phone1)
            val smsIntent = communicationService.createSmsIntent(client.phone1)

            requireView().findViewById<TextView>(R.id.client_details_phone1_label).apply {
                text = client.phone1
            }

            requireView().findViewById<ImageButton>(R.id.client_details_phone1_call_button).apply {
                visibility = if (communicationService.canSatisfyIntent(callIntent)) View.VISIBLE else View.GONE
            }.setOnClickListener { startActivity(callIntent) }

            requireView().findViewById<ImageButton>(R.id.client_details_phone1_sms_button).apply {
                visibility = if (communicationService.canSatisfyIntent(smsIntent)) View.VISIBLE else View.GONE
            }.setOnClickListener { startActivity(smsIntent) }
        }

        // phone2 is checked on its own, so it can be visible while phone1 is hidden.
        requireView().findViewById<FrameLayout>(R.id.client_details_phone2_row).visibility =
                if (client.phone2.isNotEmpty()) View.VISIBLE else View.GONE

        if (requireView().findViewById<FrameLayout>(R.id.client_details_phone2_row).visibility == View.VISIBLE) {
            val callIntent = communicationService.createPhoneCallIntent(client.phone2)
            val smsIntent = communicationService.createSmsIntent(client.phone2)

            requireView().findViewById<TextView>(R.id.client_details_phone2_label).apply {
                text = client.phone2
            }

            requireView().findViewById<ImageButton>(R.id.client_details_phone2_call_button).apply {
                visibility = if (communicationService.canSatisfyIntent(callIntent)) View.VISIBLE else View.GONE
            }.setOnClickListener { startActivity(callIntent) }

            requireView().findViewById<ImageButton>(R.id.client_details_phone2_sms_button).apply {
                visibility = if (communicationService.canSatisfyIntent(smsIntent)) View.VISIBLE else View.GONE
            }.setOnClickListener { startActivity(smsIntent) }
        }
    }

    private fun initializeAddressFields() {
        val client = client ?: throw IllegalStateException("initializeAddressFields() called before model is available?")

        requireView().findViewById<LinearLayout>(R.id.client_details_address_section).visibility =
                if (client.formattedAddress.isNotEmpty()) View.VISIBLE else View.GONE

        // Unlike the email and phone rows, the label and the map listener are set even when the
        // section is hidden.
        requireView().findViewById<TextView>(R.id.client_details_address_label).apply {
            text = client.formattedAddress
        }

        // The listener captures this render's client, so each redraw replaces it with one that
        // uses the latest address.
        requireView().findViewById<ImageButton>(R.id.client_details_map_button).setOnClickListener {
            // Builds a geo URI with authority 0,0 and the address in the q parameter, which
            // appendQueryParameter percent-encodes; for example, "1 Main St" becomes
            // q=1%20Main%20St.
            val intentUri = Uri.Builder()
                    .scheme("geo")
                    .encodedAuthority("0,0")
                    .appendQueryParameter("q", client.formattedAddress)
                    .build()

            // Availability is not checked in advance as it is for email and phone. If no app can
            // handle the intent, the ActivityNotFoundException is caught and a Toast is shown.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = intentUri
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, R.string.disp_communication_service_no_address_provider, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initializeNotesFields() {
        val client = client ?: throw IllegalStateException("initializeAddressFields() called before model is available?")

        // As with the address section, the text is set even when empty notes hide the section.
        requireView().findViewById<LinearLayout>(R.id.client_details_notes_section).visibility =
                if (client.notes.isNotEmpty()) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.client_details_notes_label).apply {
            text = client.notes
        }
    }
}
