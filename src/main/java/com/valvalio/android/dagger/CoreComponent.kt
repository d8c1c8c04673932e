/*
 * Declares the singleton-scoped root component, built from ApplicationModule and
 * RxSchedulersModule. Its provision methods are all that dependent components such as
 * AnalyticsComponent can see from it. The builder requires an ApplicationModule instance because
 * that module takes the application as a constructor argument.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.valvalio.android.AuthenticatedApplication

import dagger.Component

import io.reactivex.Scheduler

import javax.inject.Singleton

@Singleton
@Component(modules = [(ApplicationModule::class), (RxSchedulersModule::class)])
interface CoreComponent {
    fun applicationContext(): Context?

    fun authenticatedApplication(): AuthenticatedApplication?

    fun mainThreadScheduler(): Scheduler?

    fun backgroundThreadScheduler(): Scheduler?

    @Component.Builder
    interface Builder {
        fun applicationModule(applicationModule: ApplicationModule): Builder
        fun build(): CoreComponent
    }
}
