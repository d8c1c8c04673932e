/*
 * Binds QuickbooksSyncPresenter as the implementation supplied wherever
 * QuickbooksSyncContract.Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import dagger.Binds
import dagger.Module

@Module
abstract class QuickbooksSyncModule {

    @Binds
    abstract fun providePresenter(presenter: QuickbooksSyncPresenter): QuickbooksSyncContract.Presenter

}
