/*
 * Forwards every Timber log call, at every priority, to CrashlyticsManager with a priority letter
 * prefixed to the tag.
 */
package com.valvalio.android.brarelia.infrastructure.logging

import android.util.Log

import com.valvalio.android.brarelia.utils.libraries.CrashlyticsManager

import timber.log.Timber

class CrashlyticsLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val priorityChar = when (priority) {
            Log.VERBOSE -> 'V'
            Log.DEBUG -> 'D'
            Log.INFO -> 'I'
            Log.ERROR -> 'E'
            Log.ASSERT -> 'A'
            else -> '?'
        }

        // A DEBUG call tagged "Net" yields "D/Net", and a null tag yields "D/null".
        val tagPlusPriority = "$priorityChar/$tag"

        CrashlyticsManager.log(tagPlusPriority, message)
    }
}
