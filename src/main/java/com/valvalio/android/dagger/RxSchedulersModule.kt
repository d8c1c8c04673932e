/*
 * Supplies two named RxJava schedulers: "main" posts work to the Android main thread and
 * "background" uses the io pool. Being @Singleton, each is created once per component, and that
 * component must itself be @Singleton-scoped.
 */
package com.valvalio.android.dagger

import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Named
import javax.inject.Singleton

@Module
class RxSchedulersModule {
    @Provides @Singleton @Named("main")
    fun providesMainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    @Provides @Singleton @Named("background")
    fun providesBackgroundScheduler(): Scheduler {
        return Schedulers.io()
    }
}
