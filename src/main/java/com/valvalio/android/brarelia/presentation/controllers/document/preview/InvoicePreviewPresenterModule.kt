/*
 * Dagger module that binds InvoicePreviewPresenter wherever DocumentPreviewContract.Presenter is
 * injected.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import dagger.Binds
import dagger.Module

@Module
abstract class InvoicePreviewPresenterModule {
    @Binds
    abstract fun presenter(presenter: InvoicePreviewPresenter): DocumentPreviewContract.Presenter
}
