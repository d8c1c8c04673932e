/*
 * Handles incoming push messages. It first lets the Leanplum base class process each message,
 * then, if the data has a JSON "payload" entry, parses it and posts a system notification that
 * opens the initialization activity. Unless parsing throws, each message is then broadcast locally
 * under PUSH_RECEIVED_ACTION and stored as a true flag in the preference store under the same key,
 * so other parts of the app can react now or check later. A new registration token goes to the
 * base class first and then to the application instance.
 */
package com.valvalio.android.brarelia

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.logging.log
import com.leanplum.LeanplumPushFirebaseMessagingService

class BrareliaFirebaseMessagingService : LeanplumPushFirebaseMessagingService() {

    companion object {
        const val PUSH_RECEIVED_ACTION = "push_received"
        /**
         * Maps snake_case JSON keys such as notification_id onto the camelCase fields of
         * NotificationPayload.
         */
        private val gson: Gson = GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // A failure in the base handler is logged and swallowed, so the app's own payload
        // handling, broadcast and flag still run.
        try {
            // Include Leanplum notification handler.
            super.onMessageReceived(remoteMessage)
        }
        catch (e: Exception) {
            log.e("Failed to handle LeanplumPushFirebaseMessagingService onMessageReceived(): $e")
        }

        val payloadStr = remoteMessage.data["payload"];
        if (payloadStr != null) {
            // fromJson throws on malformed JSON and nothing here catches it. Keys that are missing
            // keep their defaults; for example, notificationId stays 0.
            val payload: NotificationPayload = gson.fromJson(payloadStr, NotificationPayload::class.java)

            // show the notification
            showNotification(payload, "homeowner_activity_channel")
        }

        // respond to push notification in system
        val intent = Intent(PUSH_RECEIVED_ACTION)
        // A local broadcast only reaches receivers registered within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

        // update data store to show push has been received
        BrareliaApplication.injectorComponent.preferenceStore().setBoolean(PUSH_RECEIVED_ACTION, true)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        BrareliaApplication.instance.onNewToken(newToken)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun showNotification(payload: NotificationPayload, channel: String) {
        // Tapping the notification starts the initialization activity. When the payload has a uri,
        // it is parsed and set as the intent's data.
        val intent = Intent(this, InitializationActivity::class.java)
        payload.uri?.let { intent.data = Uri.parse(it) }
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass no flags.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        else
            PendingIntent.getActivity(this, 0, intent, 0)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(payload.title)
                .setContentText(payload.message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // notificationId selects the notification slot: a later payload with the same id replaces
        // the one shown, and a payload without an id uses slot 0.
        notificationManager.notify(payload.notificationId, notificationBuilder.build())
    }

    /**
     * Describes the JSON inside the payload entry. Gson fills the private fields too, but only
     * notificationId, title, message and uri are read in this class.
     */
    private data class NotificationPayload (
        private var notificationType: String? = null, // TODO: use a real enum
        private var userId: Long = 0,
        private var resourceType: String? = null, // TODO: use a real enum
        private var resourceId: Long = 0,
        var notificationId: Int = 0,
        var title: String? = null,
        var message: String? = null,
        var uri: String? = null)
}
