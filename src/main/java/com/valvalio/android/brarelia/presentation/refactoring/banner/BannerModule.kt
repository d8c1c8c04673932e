/*
 * Binds BannerPresenter as the Dagger implementation injected wherever BannerContract.Presenter is
 * requested.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import dagger.Binds
import dagger.Module

@Module
abstract class BannerModule {

    @Binds
    abstract fun providePresenter(presenter: BannerPresenter): BannerContract.Presenter

}
