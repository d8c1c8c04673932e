/*
 * Looks up a string resource by its name at runtime and falls back to returning the name itself
 * when getIdentifier reports id 0.
 */
package com.valvalio.android.brarelia.utils

import android.annotation.SuppressLint
import android.content.Context

class ResourceDecoder {
    companion object {
        @SuppressLint("DiscouragedApi")
        private fun Context.stringIdOf(key: String): Int {
            return resources.getIdentifier(key, "string", packageName)
        }

        fun stringForIdentifier(context: Context, key: String): String {
            val idNumber = context.stringIdOf(key)
            return if (idNumber == 0) key else context.getString(idNumber)
        }
    }
}
