package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import com.leanplum.Leanplum
import com.leanplum.LeanplumActivityHelper

/**
 * Gives Leanplum the application and lets it follow the activities; the session itself is started
 * by the Leanplum integration of the analytics client.
 */
object LeanPlumManager : LibraryManager {
    override fun initialize(application: Application) {
        Leanplum.setApplicationContext(application)
        LeanplumActivityHelper.enableLifecycleCallbacks(application)
    }
}
