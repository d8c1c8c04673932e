/*
 * Binds the concrete presenter to the contract's Presenter interface for this screen's component.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.subscription

import dagger.Binds
import dagger.Module

@Module
abstract class QuickbooksSubscriptionManagementModule {

    @Binds
    abstract fun providePresenter(presenter: QuickbooksSubscriptionManagementPresenter): QuickbooksSubscriptionManagementContract.Presenter
}
