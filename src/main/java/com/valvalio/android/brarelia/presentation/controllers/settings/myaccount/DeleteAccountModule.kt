/*
 * Binds DeleteAccountPresenter as the Presenter implementation injected into the delete-account
 * fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import dagger.Binds
import dagger.Module

@Module
abstract class DeleteAccountModule {

    @Binds
    abstract fun providesPresenter(presenter: DeleteAccountPresenter): DeleteAccountContract.Presenter
}
