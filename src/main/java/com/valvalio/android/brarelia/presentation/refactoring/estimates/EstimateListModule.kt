/*
 * Dagger module binding EstimateListPresenter as the implementation injected wherever
 * EstimateListContract.Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import dagger.Binds
import dagger.Module

/**
 * Binds the estimate list presenter
 */
@Module
abstract class EstimateListModule {
    @Binds
    abstract fun providePresenter(presenter: EstimateListPresenter): EstimateListContract.Presenter
}
