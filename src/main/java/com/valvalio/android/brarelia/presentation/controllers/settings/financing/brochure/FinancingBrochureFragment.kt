/*
 * Supplies the brochure URL string resource to the WebPdfFragment base through pdfUrl, and adds a
 * speed-dial share menu. onCreate injects the analytics service before any share action can use
 * it. onViewCreated builds the menu items and routes each selection through onFabMenuItemSelected
 * to the email or SMS handler. Each handler logs an analytics event, then starts a messaging
 * intent that carries the same brochure URL. Only the email path is started for a result, so the
 * confirmation toast in onActivityResult follows email sharing alone.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.settings.core.WebPdfFragment
import com.leinardi.android.speeddial.SpeedDialActionItem

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_financing_brochure.*

class FinancingBrochureFragment : WebPdfFragment() {

    @Inject
    lateinit var trackingService: AnalyticsTrackingService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so trackingService is set before any click handler reads it. Reading
        // it before injection throws UninitializedPropertyAccessException.
        BrareliaApplication.injectorComponent.financingBrochureFragment().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_financing_brochure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shareButton.addActionItem(createActionItem(R.id.emailButton, R.drawable.ic_mail_outlined, R.string.share_by_email))
        // The SMS option is offered only on devices that report telephony. A null context or
        // package manager compares unequal to true, so no SMS item is added in that case.
        if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true) {
            shareButton.addActionItem(createActionItem(R.id.smsButton, R.drawable.ic_sms_24dp, R.string.share_by_sms))
        }

        shareButton.setOnActionSelectedListener {
            onFabMenuItemSelected(it)
            // Returning false tells the speed-dial library not to keep the menu open after a
            // selection.
            false
        }
    }

    // The id passed here is what onFabMenuItemSelected later matches, so it must be emailButton or
    // smsButton for the item to do anything.
    private fun createActionItem(id: Int, imgResource: Int, titleRes: Int): SpeedDialActionItem {
        return SpeedDialActionItem.Builder(
                id, imgResource
        )
                .setLabel(getString(titleRes))
                .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.deep_orange, null))
                .create()
    }

    // This getter is evaluated on each read, and requireContext throws if the fragment is not
    // attached at that moment.
    override val pdfUrl: String get() = getPdfUrl(requireContext())

    private fun onFabMenuItemSelected(actionItem: SpeedDialActionItem) {
        // Any action id other than these two is ignored.
        when (actionItem.id) {
            R.id.emailButton -> emailButtonPressed()
            R.id.smsButton -> smsButtonPressed()
        }
    }

    private fun smsButtonPressed() {
        trackingService.sendEvent(Event.FinancingBrochueShareClicked(Event.FinancingBrochueShareClicked.ShareType.Sms))
        // smsto: with no recipient leaves the user to pick one; sms_body carries the message with
        // the brochure URL formatted into it.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        intent.putExtra("sms_body", getString(R.string.sms_shared_financing_brochure_message, getString(R.string.financing_brochure_url)))
        startActivity(intent)
    }

    private fun emailButtonPressed() {
        trackingService.sendEvent(Event.FinancingBrochueShareClicked(Event.FinancingBrochueShareClicked.ShareType.Email))
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject_shared_financing_brochure))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_shared_financing_brochure_message, getString(R.string.financing_brochure_url)))
        // Request code 10 must match the value checked in onActivityResult. The chooser lets the
        // user pick which mail app sends the message.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_client_message_send)), 10)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activityResult = ActivityResult(requestCode, resultCode)
        // The toast appears only for request code 10 returning RESULT_OK. The SMS intent is
        // started without a result, so it never leads here.
        if (activityResult == ActivityResult(10, Activity.RESULT_OK)) {
            Toast.makeText(context, getString(R.string.financing_brochure_shared), Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * Lives in the companion so other code can get the brochure URL from any Context without a
         * fragment instance.
         */
        fun getPdfUrl(context: Context): String = context.resources.getString(R.string.financing_brochure_url)
    }

}
