/*
 * Binds the presenter to its contract interface for Dagger.
 */
package com.valvalio.android.signature

import dagger.Binds
import dagger.Module

@Module
abstract class DocumentSignaturePresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: DocumentSignaturePresenter): DocumentSignatureContract.Presenter
}
