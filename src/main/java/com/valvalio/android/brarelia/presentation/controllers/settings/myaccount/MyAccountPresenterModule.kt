/*
 * Binds MyAccountPresenter as the injected implementation of MyAccountContract.Presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import dagger.Binds
import dagger.Module

@Module
abstract class MyAccountPresenterModule {
    @Binds
    abstract fun providesPresenter(presenter: MyAccountPresenter): MyAccountContract.Presenter
}
