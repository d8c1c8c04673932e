package com.valvalio.android.brarelia.application

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri

import javax.inject.Inject

class CommunicationService @Inject constructor(
       private val appContext: Context
){
    /**
     * ACTION_DIAL is considered "safe" on the device, meaning that it will launch with 0 permissions.
     */
    fun createPhoneCallIntent(phoneNumber: String): Intent {
        val uri = Uri.parse("tel:$phoneNumber")
        return createPhoneCallIntent(uri)
    }

    private fun createPhoneCallIntent(phoneNumberUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = phoneNumberUri
        return intent
    }

    /**
     * ACTION_VIEW is considered "safe" on the device, meaning that it will launch with 0 permissions.
     */
    fun createSmsIntent(smsNumber: String): Intent {
        val uri = Uri.parse("sms:$smsNumber")
        return createSmsIntent(uri)
    }

    private fun createSmsIntent(smsUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = smsUri
        return intent
    }

    /**
     * ACTION_SENDTO is considered "safe" on the device, meaning that it will launch with 0 permissions.
     */
    fun createEmailIntent(emailAddress: String): Intent {
        val uri = Uri.parse("mailto:$emailAddress")
        return createEmailIntent(uri)
    }

    private fun createEmailIntent(emailUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = emailUri
        return Intent.createChooser(intent, "Compose Email")
    }


    fun canSatisfyIntent(intent: Intent): Boolean {
        val packageManager: PackageManager = appContext.packageManager
        val activities: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)

        return activities.size > 0
    }
}
