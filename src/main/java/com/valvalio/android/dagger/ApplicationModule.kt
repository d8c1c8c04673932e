/*
 * Supplies the one CoreApplication passed to the constructor under two types, Context and
 * AuthenticatedApplication, as singletons of the core component.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.valvalio.android.AuthenticatedApplication
import com.valvalio.android.CoreApplication

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule(private val application: CoreApplication) {
    @Provides
    @Singleton
    fun providesContext(): Context {
        return application
    }

    @Provides
    @Singleton
    fun providesAuthenticatedApplication(): AuthenticatedApplication {
        // This compiles only because CoreApplication is itself an AuthenticatedApplication.
        return application
    }
}
