/*
 * Passes the application to Shim.initialize when library managers run at startup.
 */
package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import com.valvalio.shim.Shim

object BrareliaShimManager : LibraryManager {
    override fun initialize(application: Application) {
        Shim.initialize(application)
    }
}
