/*
 * Dagger module that binds SubscriptionManagementPresenter as the implementation injected wherever
 * the contract's Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import dagger.Binds
import dagger.Module

@Module
abstract class SubscriptionManagementPresenterModule {
    @Binds
    abstract fun providesPresenter(presenter: SubscriptionManagementPresenter): SubscriptionManagementContract.Presenter
}
