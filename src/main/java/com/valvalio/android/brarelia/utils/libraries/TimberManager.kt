package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import com.valvalio.android.brarelia.infrastructure.logging.CrashlyticsLogTree
import timber.log.Timber

/**
 * Logs go to logcat and to the crash reporter's breadcrumbs.
 */
class TimberManager : LibraryManager {
    override fun initialize(application: Application) {
        Timber.plant(Timber.DebugTree(), CrashlyticsLogTree())
    }
}
