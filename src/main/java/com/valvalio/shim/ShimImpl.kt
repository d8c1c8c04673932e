/*
 * Holds the settings lookups and a lifecycle callback that attaches a ShakeDetect to each created
 * AppCompatActivity, so shaking opens ShimActivity. While testMode is true, every check returns
 * false without reading sharedPreferences.
 */
package com.valvalio.shim

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

@SuppressLint("StaticFieldLeak")
object ShimImpl {
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Both checks return false while this is true.
     */
    private var testMode = true

    private val activityLifecycleCb = object: Application.ActivityLifecycleCallbacks {

        private var currentActivity: Activity? = null

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            currentActivity = activity
            currentActivity?.run {
                (this as? AppCompatActivity)?.also {
                    // ShakeDetect adds itself as an observer of the activity's lifecycle, so no
                    // reference is kept here and sensing follows that activity's resume and pause.
                    ShakeDetect(this, it, object: ShakeDetect.Listener {
                        override fun onShakeDetected() {
                            // Stops a shake inside ShimActivity from opening another copy of it.
                            if (this@run !is ShimActivity) {
                                val intent = Intent(this@run, ShimActivity::class.java).also {
                                    // CLEAR_TOP brings an existing ShimActivity forward by
                                    // finishing the activities above it.
                                    it.flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                startActivity(intent)
                            }
                        }
                    })
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            currentActivity = null
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}
    }

    fun isEnabled(): Boolean {
        return if (testMode) {
            false
        } else {
            sharedPreferences.getBoolean("enable", false)
        }
    }

    fun isShimEnabled(feature: ShimFeature): Boolean {
        return if (testMode) {
            false
        } else {
            // A feature needs both the enable key and a key named by feature.toString(), and
            // either key defaults to false when absent.
            isEnabled() && sharedPreferences.getBoolean(feature.toString(), false)
        }
    }
}
