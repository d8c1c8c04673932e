/*
 * Binds ChangeOrderEditPresenter wherever a ChangeOrderEditContract.Presenter is injected.
 */
package com.valvalio.android.changeorders.create

import dagger.Binds
import dagger.Module

@Module
abstract class CreateChangeOrderPresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: ChangeOrderEditPresenter): ChangeOrderEditContract.Presenter
}
