package com.valvalio.android.brarelia.utils.libraries

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.valvalio.android.brarelia.domain.user.User
import java.util.ArrayDeque

/**
 * Crash breadcrumbs: keeps the latest log lines, the screens the user went through and who the
 * user is, and writes them to logcat when the app dies of an uncaught exception. Log lines are not
 * echoed, since CrashlyticsLogTree already sends every Timber line here.
 */
object CrashlyticsManager : LibraryManager, Application.ActivityLifecycleCallbacks {
    private const val TAG = "CrashlyticsManager"
    private const val MAX_BREADCRUMBS = 100

    private val breadcrumbs = ArrayDeque<String>()
    @Volatile private var userDescription: String? = null

    override fun initialize(application: Application) {
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e(TAG, "Crash for user $userDescription; last steps:\n" + synchronized(breadcrumbs) { breadcrumbs.joinToString("\n") }, throwable)
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    fun log(tag: String, message: String) {
        synchronized(breadcrumbs) {
            if (breadcrumbs.size == MAX_BREADCRUMBS) breadcrumbs.removeFirst()
            breadcrumbs.addLast("$tag: $message")
        }
    }

    fun setUser(user: User) {
        userDescription = "${user.id} <${user.email}>"
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity.javaClass.simpleName, "created")

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) = log(activity.javaClass.simpleName, "resumed")

    override fun onActivityPaused(activity: Activity) = log(activity.javaClass.simpleName, "paused")

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) = log(activity.javaClass.simpleName, "destroyed")
}
