/*
 * Binds DocumentClientEditPresenter as the contract's Presenter, so the component can inject it
 * wherever that interface is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client

import dagger.Binds
import dagger.Module

@Module
abstract class DocumentClientEditModule {
    @Binds
    abstract fun presenter(estimateEditPresenter: DocumentClientEditPresenter): DocumentClientEditContract.Presenter
}
