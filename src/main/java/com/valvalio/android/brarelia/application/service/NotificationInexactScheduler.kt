/*
 * Schedules a one-off inexact alarm that, after a delay in minutes, broadcasts an app-internal
 * action carrying an optional Parcelable flattened to bytes. schedule builds the package-scoped
 * Intent, attaches the bytes from the marshall extension, wraps the Intent in a broadcast
 * PendingIntent and hands that to AlarmManager.
 */
package com.valvalio.android.brarelia.application.service

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.valvalio.android.brarelia.application.service.scheduling.Scheduler
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class NotificationInexactScheduler @Inject constructor(
    private val context: Context,
    private val alarmManager: AlarmManager,
    private val wallClock: WallClock
) : Scheduler {

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun schedule(requestCode: Int, minutes: Long, parcel: Parcelable?) {

        val intent = Intent("com.valvalio.android.brarelia.ACTION_NOTIFICATION").setPackage(context.packageName)

        parcel?.let {
            intent.putExtra("NOTIFICATION_DATA", it.marshall())
        }

        // FLAG_CANCEL_CURRENT cancels an existing matching PendingIntent with the same
        // requestCode, so scheduling again with that code replaces the earlier intent.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.getBroadcast(
                context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        else
            PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

        // RTC uses wall-clock time and does not wake the device; for example minutes = 30 triggers
        // at now plus 1,800,000 ms.
        alarmManager.set(
            AlarmManager.RTC,
            wallClock.now() + TimeUnit.MINUTES.toMillis(minutes),
            pendingIntent
        )
    }
}

internal fun Parcelable.marshall(): ByteArray =
    with(Parcel.obtain()) {
        // Inside with, writeToParcel is the Parcelable's own method writing into the obtained
        // Parcel, while this.marshall() resolves to Parcel's member rather than this extension, so
        // there is no recursion.
        writeToParcel(this, 0)
        val result = this.marshall()
        recycle()
        result
    }
