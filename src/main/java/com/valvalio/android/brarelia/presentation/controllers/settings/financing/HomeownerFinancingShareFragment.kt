/*
 * Shows the homeowner financing share screen. Its speed-dial button offers email and, on devices
 * with telephony, SMS sharing of a promotional message. The company name arrives in the arguments
 * bundle built by newInstance and is read in onViewCreated, before any share action can run. Each
 * message ends with a Base64-encoded JSON payload that getEncodedString builds from the company
 * name and a message type string. Analytics events go out for option clicks and the learn-more
 * link, and through onActivityResult for email sends that the chooser reports as RESULT_OK.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.google.gson.Gson
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView

import javax.inject.Inject

class HomeownerFinancingShareFragment : Fragment() {

    /**
     * Set by the homeowner component in onCreate; because it is lateinit, reading it before then
     * throws.
     */
    @Inject
    lateinit var trackingService: AnalyticsTrackingService

    /**
     * Empty until onViewCreated reads the argument.
     */
    private var companyName = ""

    companion object {
        private const val KEY_COMPANY_NAME = "KEY_COMPANY_NAME"
        /**
         * Only identifies the email chooser's result in onActivityResult; SMS is started without
         * asking for a result.
         */
        private const val EMAIL_REQUEST_CODE = 123

        /**
         * Keeping the name in arguments lets the fragment get it back after recreation, since
         * Android restores arguments but not constructor state.
         */
        fun newInstance(
                companyName: String
        ) : HomeownerFinancingShareFragment {
            val f = HomeownerFinancingShareFragment()
            val args = Bundle()
            args.putString(KEY_COMPANY_NAME, companyName)
            f.arguments = args
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so trackingService is set from the start of the
        // fragment's lifecycle.
        BrareliaApplication.injectorComponent
                .homeownerComponentBuilder()
                .build()
                .inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_financing_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to an empty name when the arguments or the key are missing.
        companyName = arguments?.getString(KEY_COMPANY_NAME, "") ?: ""

        setupFab()

        val learnMoreButton: AppCompatButton = requireView().findViewById(R.id.learnMoreButton)
        learnMoreButton.setOnClickListener {
            goToLearnMore()
        }

        initFullStoryViews()
    }

    private fun emailButtonPressed() {

        trackingService.sendEvent(
                Event.FinancingShareOptionClicked(
                        type = Event.FinancingShareOptionClicked.ShareType.Email
                )
        )
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; subject and body
        // use the remote values when set, else their defaults.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_SUBJECT, emailSubject.value() ?: emailSubject.defaultValue())
            putExtra(Intent.EXTRA_TEXT,
                     (messageBody.value() ?: messageBody.defaultValue()) + getEncodedString(getString(R.string.ho_fi_email)))
        }

        // The chooser lets the user pick an app, and its outcome comes back to onActivityResult
        // under EMAIL_REQUEST_CODE.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.share_email_chooser_title)), EMAIL_REQUEST_CODE)
    }

    private fun smsButtonPressed() {

        trackingService.sendEvent(
                Event.FinancingShareOptionClicked(
                        type = Event.FinancingShareOptionClicked.ShareType.Sms
                )
        )
        // smsto: with no recipient opens a messaging app where the user picks the contact; the
        // body travels in the sms_body extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        intent.putExtra(
                "sms_body",
                (messageBody.value() ?: messageBody.defaultValue()) + getEncodedString(getString(R.string.ho_fi_text))
        )

        startActivity(intent)
    }

    private fun initFullStoryViews() {
        // Adds FullStory's fs-unmask class to the container so its content is shown rather than
        // masked in session recordings.
        FS.addClass(
                requireView().findViewById<ConstraintLayout>(R.id.homeownerFinancingShareContainerView),
                "fs-unmask"
        )
    }

    private fun createActionItem(
            id: Int,
            imgResource: Int,
            titleRes: Int
    ): SpeedDialActionItem {
        // Every action gets the same share background colour, and its label is resolved from
        // titleRes.
        return SpeedDialActionItem.Builder(id, imgResource)
                .setLabel(getString(titleRes))
                .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorPrimaryOnboardingShare, null))
                .create()
    }

    private fun setupFab() {
        requireView().findViewById<SpeedDialView>(R.id.shareFab)
                .addActionItem(createActionItem(R.id.fab_email_contact, R.drawable.ic_email, R.string.financing_share_dialog_title))

        // The SMS action is added only when the device reports telephony; a null context also
        // skips it.
        if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
            requireView().findViewById<SpeedDialView>(R.id.shareFab)
                    .addActionItem(createActionItem(R.id.fab_sms_contact, R.drawable.ic_baseline_textsms, R.string.financing_share_sms_title))
        }

        // Ids other than the two actions do nothing, and the listener returns true for every id.
        requireView().findViewById<SpeedDialView>(R.id.shareFab).setOnActionSelectedListener(SpeedDialView.OnActionSelectedListener {
            when (it.id) {
                R.id.fab_email_contact -> emailButtonPressed()
                R.id.fab_sms_contact -> smsButtonPressed()
            }

            true
        })
    }

    /**
     * Gson serialises ShareCompanyObject holding companyName and messageType, so email and SMS
     * payloads differ only in the message type string taken from their resources.
     */
    fun getEncodedString(messageType : String) : String {
        val shareCompanyObject = ShareCompanyObject(companyName, messageType)

        val gson = Gson()
        var jsonString = gson.toJson(shareCompanyObject)

        // Base64.DEFAULT wraps long output across lines and ends with a newline, and this text is
        // appended directly after the message body.
        return Base64.encodeToString(jsonString!!.toByteArray(), Base64.DEFAULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val requestedActivity = ActivityResult(
            requestCode = requestCode,
            resultCode = resultCode
        )

        val expectedActivity = ActivityResult(
            requestCode = EMAIL_REQUEST_CODE,
            resultCode = Activity.RESULT_OK
        )

        // Both codes must match, so a cancelled email (RESULT_CANCELED) or any other request code
        // shows no toast and sends no FinancingShared event.
        if (requestedActivity == expectedActivity) {
            Toast.makeText(context, getString(R.string.financing_email_sent), Toast.LENGTH_LONG).show()

            trackingService.sendEvent(
                    Event.FinancingShared(
                            type = Event.FinancingShared.ShareType.Email
                    )
            )
        }
    }

    private fun goToLearnMore() {
        trackingService.sendEvent(Event.FinancingLearnMoreClicked)
        // The URL comes from a string resource and opens in the app's WebViewActivity under the
        // financing title.
        val financingUri = Uri.parse(getString(R.string.url_learn_more_financing))
        WebViewActivity.start(
                context,
                financingUri,
                null,
                R.string.homeowner_financing_title
        )
    }
}
