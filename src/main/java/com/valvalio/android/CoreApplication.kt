/*
 * Base application that builds the Dagger CoreComponent once in onCreate and publishes it through
 * a static companion field for the rest of the app.
 */
package com.valvalio.android

import android.app.Application
import android.content.Context
import com.fullstory.instrumentation.InstrumentInjector
import com.valvalio.android.dagger.ApplicationModule
import com.valvalio.android.dagger.CoreComponent
import com.valvalio.android.dagger.DaggerCoreComponent

abstract class CoreApplication : Application(), AuthenticatedApplication {

    abstract var firstAppLaunch: Boolean

    companion object {
        /**
         * Reading this before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var coreComponent: CoreComponent

    }

    override fun onCreate() {
        super.onCreate()

        coreComponent = DaggerCoreComponent
                .builder()
                .applicationModule(ApplicationModule(this))
                .build()

    }

    override fun attachBaseContext(context: Context?) {
        // Runs with the incoming context before the base context is attached.
        InstrumentInjector.init(this, context)
        super.attachBaseContext(context)
    }
}
