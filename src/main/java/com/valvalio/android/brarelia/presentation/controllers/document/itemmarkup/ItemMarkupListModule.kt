/*
 * Binds ItemMarkupListPresenter as the implementation injected wherever
 * ItemMarkupListContract.Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import dagger.Binds
import dagger.Module

@Module
abstract class ItemMarkupListModule {
    @Binds
    abstract fun providesPresenter(presenter: ItemMarkupListPresenter): ItemMarkupListContract.Presenter
}
