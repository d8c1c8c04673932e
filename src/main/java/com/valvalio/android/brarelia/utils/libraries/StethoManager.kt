package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import com.facebook.stetho.Stetho

/**
 * Like the Stetho network interceptor in NetworkingModule, Stetho runs only in the alpha, staging
 * and internal variants.
 */
class StethoManager : LibraryManager {
    override fun initialize(application: Application) {
        val buildVariant = "production"
        if (buildVariant == "alpha" || buildVariant == "staging" || buildVariant == "internal") {
            Stetho.initializeWithDefaults(application)
        }
    }
}
