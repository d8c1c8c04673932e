/*
 * Binds the concrete presenter to the contract interface for the settings component.
 */
package com.valvalio.android.payments.settings

import dagger.Binds
import dagger.Module

@Module
abstract class PayPalSettingsModule {
    @Binds
    abstract fun providesPresenter(presenter: PayPalSettingsPresenter): PayPalSettingsContract.Presenter
}
