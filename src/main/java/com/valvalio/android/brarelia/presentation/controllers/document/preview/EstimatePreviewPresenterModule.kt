/*
 * Dagger module that binds EstimatePreviewPresenter wherever DocumentPreviewContract.Presenter is
 * injected.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import dagger.Binds
import dagger.Module

@Suppress("unused")
@Module
abstract class EstimatePreviewPresenterModule {

    @Binds
    abstract fun presenter(presenter: EstimatePreviewPresenter):
            DocumentPreviewContract.Presenter

}
