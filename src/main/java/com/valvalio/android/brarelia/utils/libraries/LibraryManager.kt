package com.valvalio.android.brarelia.utils.libraries

import android.app.Application

/**
 * Sets up one third-party library when the application starts.
 */
interface LibraryManager {
    fun initialize(application: Application)
}
