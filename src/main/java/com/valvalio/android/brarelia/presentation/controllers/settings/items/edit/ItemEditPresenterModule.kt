/*
 * Binds ItemEditPresenter as what Dagger supplies wherever ItemEditContract.Presenter is injected.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit

import dagger.Binds
import dagger.Module

@Module
abstract class ItemEditPresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: ItemEditPresenter): ItemEditContract.Presenter
}
