/*
 * Handles the broadcast sent by the scheduler: it rebuilds a NotificationDTO from the byte-array
 * extra and posts a notification whose tap opens InitializationActivity with the DTO's time and
 * type. The bytes are decoded by the unmarshall extension using the DTO's CREATOR, and the small
 * icon is looked up by drawable name. Intents without the extra are ignored, and on API levels
 * below M nothing is posted.
 */
package com.valvalio.android.brarelia.application.service.notifications

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity

class NotificationReceiver : BroadcastReceiver() {

    private lateinit var notificationManager: NotificationManager

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onReceive(context: Context, intent: Intent) {
        if (!intent.hasExtra("NOTIFICATION_DATA")) {
            return
        }

        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intentArray = intent.getByteArrayExtra("NOTIFICATION_DATA")
        val dto = intentArray?.run { unmarshall(NotificationDTO.CREATOR) }
        val notificationIntent = Intent(context, InitializationActivity::class.java)

        dto?.let {
            notificationIntent.putExtra("NOTIFICATION_SCHEDULED_TIME", it.time)
            notificationIntent.putExtra("JST_NOTIFICATION_TYPE", it.type)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The DTO id is both the PendingIntent request code and the notification id, so a
                // later DTO with the same id updates the notification already shown.
                val notification = NotificationCompat.Builder(context, "default")
                    .setSmallIcon(drawableFromName(context, it.icon))
                    .setContentTitle(it.title)
                    .setContentText(it.text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(it.text))
                    .setContentIntent(
                        PendingIntent.getActivity(
                            context,
                            it.id,
                            notificationIntent,
                            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                    .setAutoCancel(true)
                    .build()
                notificationManager.notify(it.id, notification)
            }
        }
    }
}

@SuppressLint("DiscouragedApi")
private fun drawableFromName(context: Context, name: String): Int {
    // getIdentifier returns 0 when the app package has no drawable with this name.
    return context.resources.getIdentifier(name, "drawable", context.packageName)
}

private fun <T> ByteArray.unmarshall(creator: Parcelable.Creator<T>): T {
    val parcel = Parcel.obtain()
    parcel.unmarshall(this, 0, this.size)
    // unmarshall leaves the read position at the end of the data, so it must be rewound before the
    // creator reads any fields.
    parcel.setDataPosition(0)
    val result = creator.createFromParcel(parcel)
    parcel.recycle()
    return result
}
