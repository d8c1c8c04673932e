/*
 * Supplies the Android values behind the Device interface, read from Build, system settings, the
 * app's Context and Firebase. pushToken and vendorId are delegated to preferenceStore under fixed
 * keys. Some other values are read once at construction, and the rest are read afresh on each
 * property access. ensurePushToken copies the current Firebase token into the stored pushToken.
 */
package com.valvalio.android.brarelia.infrastructure.device

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.firebase.iid.FirebaseInstanceId
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStorageDelegates.storedString
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import java.util.Locale
import java.util.UUID

class AndroidDevice(preferenceStore: PreferenceStore, private val context: Context) : Device {
    override var pushToken: String? by preferenceStore.storedString("com.valvalio.push_token", null)

    override val deviceModel = Build.MODEL

    override val deviceOsVersion = Build.VERSION.RELEASE

    /**
     * ANDROID_ID can come back null, and it then becomes an empty string, so a vendorId built from
     * it starts with a colon.
     */
    @SuppressLint("HardwareIds")
    override val deviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override var vendorId: String? by preferenceStore.storedString("com.valvalio.vendor_id", null)

    override val platform = "Android"

    // Runs after the delegates above are set up, so vendorId can be read and written here
    init {
        if (vendorId == null) {
            // A vendorId is generated only when none is stored yet, so one stored earlier is
            // reused rather than replaced.
            vendorId = "$deviceId:${UUID.randomUUID()}"
        }
    }

    override val timeZoneOffset: String
        get() {
            val tz = DateTimeZone.getDefault()
            val instant = DateTime.now()
            // getOffset gives milliseconds at this instant, including daylight saving. For
            // example, -19800000 ms / 60000 = -330 minutes, which formats as 5 h 30 m, giving
            // "UTC-05:30".
            val offsetInMinutes = tz.getOffset(instant.millis) / MILLIS_IN_MINUTES

            return String.format(
                "UTC%s%02d:%02d",
                if (offsetInMinutes < 0) "-" else "+",
                Math.abs(offsetInMinutes) / MINUTES_IN_HOURS,
                Math.abs(offsetInMinutes) % MINUTES_IN_HOURS
            )
        }

    /**
     * For example, en_US becomes en-US.
     */
    override val locale: String
        get() = context.resources.configuration.locale.toString().replace('_', '-')

    override val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName

    override val userAgent: String
        get() {
            // For example, "2.3-beta" becomes "2.3.beta". Unlike the locale property, the locale
            // in this string keeps its underscore.
            val appVersion = appVersion.replace("-", ".")
            val deviceOsVersion = Build.VERSION.RELEASE
            val locale = Locale.getDefault().toString()
            val buildFlavor = "${Build.BRAND}; ${Build.DEVICE}; ${Build.MODEL}; ${Build.ID}; ${System.getProperty("java.vm.version")}"
            return "Brarelia/$appVersion (Android; $deviceOsVersion; $locale; $buildFlavor)"
        }

    override fun ensurePushToken() {
        pushToken = FirebaseInstanceId.getInstance().token
    }

    companion object {
        private const val MILLIS_IN_MINUTES = 1000 * 60
        private const val MINUTES_IN_HOURS = 60
    }
}
