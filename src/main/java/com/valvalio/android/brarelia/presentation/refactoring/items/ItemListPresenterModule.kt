/*
 * Dagger module that supplies ItemListPresenter wherever ItemListContract.Presenter is injected.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items

import dagger.Binds
import dagger.Module

@Module
abstract class ItemListPresenterModule {
    @Binds
    abstract fun providesPresenter(presenter: ItemListPresenter): ItemListContract.Presenter
}
