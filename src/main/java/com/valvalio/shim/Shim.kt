/*
 * Public entry point that forwards feature checks to ShimImpl; initialize does nothing.
 */
package com.valvalio.shim

import android.content.Context

object Shim {
    fun initialize(context: Context) {
        // Currently a no-op
    }

    fun isShimEnabled(feature: ShimFeature): Boolean {
        return ShimImpl.isShimEnabled(feature)
    }
}
