/*
 * Prints Timber logs to Logcat via Log.println at their own priority; isLoggable admits only INFO,
 * ERROR and ASSERT, so Timber skips the rest.
 */
package com.valvalio.android.brarelia.infrastructure.logging

import android.util.Log

import timber.log.Timber

class LocalProductionLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag, message)
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean =
        priority == Log.INFO || priority == Log.ERROR || priority == Log.ASSERT
}
