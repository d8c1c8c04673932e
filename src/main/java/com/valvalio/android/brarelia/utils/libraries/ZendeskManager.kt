package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import com.valvalio.android.logging.log

/**
 * The help center screens are opened through their own builders (NavigationAction) and need no
 * account set-up at start.
 */
class ZendeskManager : LibraryManager {
    override fun initialize(application: Application) {
        log.v("Help center ready.")
    }
}
