/*
 * Checks whether a rationale should be shown and requests the notification-posting permission for
 * an activity, with the result delivered to that activity under the given request code.
 */
package com.valvalio.android.attachments.utils

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

object NotifUtils {

    private val NOTIF_PERMISSIONS by lazy {
        arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun shouldShowNotificationsRationale(activity: Activity) =
        NOTIF_PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun requestNotifPermissions(activity: Activity, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, NOTIF_PERMISSIONS, requestCode)
    }
}
