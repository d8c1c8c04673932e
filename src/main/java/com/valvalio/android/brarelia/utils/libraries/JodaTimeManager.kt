/*
 * Hands the application to JodaTimeAndroid.init, which Joda-Time needs before it resolves time
 * zones.
 */
package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import net.danlew.android.joda.JodaTimeAndroid

class JodaTimeManager : LibraryManager {
    override fun initialize(application: Application) {
        JodaTimeAndroid.init(application)
    }
}
