package com.valvalio.android.brarelia.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * A class that generates implicit intents for use by the application.
 *
 * One of the current examples are intents for sending email, we wish to provide a chooser for the
 * most common applications for this and not the duplicate applications that could be launched
 * (Samsung Email and Gmail)
 */
object IntentUtils {

    /**
     * Generates the Intent for opening a page in an external browser
     *
     * @param url: The Url you wish to open in an external browser
     */
    fun getExternalBrowserIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    /**
     * Generates an intent chooser for the relevant email applications currently installed on the device.
     * Launch intents of apps already offered by the generic email intent are left out.
     */
    fun getEmailChooserIntent(context: Context, title: String): Intent? {
        val samsungPackage = "com.samsung.android.email.provider"
        // Packages in this set get their launch intents offered as extra chooser entries. The two
        // fixed entries stay even when no app handles mailto:, and any package without a launch
        // activity is dropped below.
        val excludedPackages = mutableSetOf(samsungPackage, "com.google.android.gm")
        val finalIntents = mutableListOf<Intent>()
        val pm = context.packageManager

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
        val genericEmailOpenIntent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_APP_EMAIL)
        }
        // Every app that answers a mailto: SENDTO is added, so its launch intent can appear in the
        // chooser.
        for (app in pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            val packageName = app.activityInfo.packageName
            excludedPackages.add(packageName)
        }

        for (app in pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            val packageName = app.activityInfo.packageName
            excludedPackages.add(packageName)
        }

        excludedPackages.forEach { packageName ->
            val launchIntent = pm.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                finalIntents.add(launchIntent)
            }
        }

        val base = getIntentPackageName(pm, genericEmailOpenIntent)
        // A launch intent is kept only if the packages it resolves to are not all listed by the
        // CATEGORY_APP_EMAIL query already, so no app is offered twice.
        val filteredIntents = finalIntents.filter { !base.containsAll(getIntentPackageName(pm, it)) }

        if (filteredIntents.isNotEmpty()) {
            val chooser = Intent.createChooser(genericEmailOpenIntent, title).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, filteredIntents.toTypedArray())
            }
            // When nothing resolves the chooser, the plain email intent is tried instead. A null
            // result means no activity handles CATEGORY_APP_EMAIL.
            if (chooser.resolveActivity(pm) != null) {
                return chooser
            }
        }
        return if (genericEmailOpenIntent.resolveActivity(pm) == null) null else genericEmailOpenIntent
    }

    /**
     * Returns one package name per matching activity, so a package can repeat. Flags 0 means
     * matches are not limited to CATEGORY_DEFAULT activities.
     */
    private fun getIntentPackageName(packageManager: PackageManager, emailOpenIntent: Intent): List<String> {
        val mailApps = packageManager.queryIntentActivities(emailOpenIntent, 0)
        return mailApps.map { it.activityInfo.packageName }
    }
}
