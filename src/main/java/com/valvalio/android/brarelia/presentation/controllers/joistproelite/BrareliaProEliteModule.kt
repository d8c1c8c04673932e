package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import dagger.Binds
import dagger.Module

@Module
abstract class BrareliaProEliteModule {
    /**
     * Supplies BrareliaProElitePresenter wherever the contract's Presenter is injected.
     */
    @Binds abstract fun providesPresenter(presenter: BrareliaProElitePresenter): BrareliaProEliteContract.Presenter
}
