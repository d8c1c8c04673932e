/*
 * Binds PayPalHelpPresenter as the presenter the component injects into the fragment.
 */
package com.valvalio.android.payments.help

import dagger.Binds
import dagger.Module

@Module
internal abstract class PayPalHelpModule {

    @Binds
    abstract fun providesPresenter(presenter: PayPalHelpPresenter): PayPalHelpContract.Presenter
}
