/*
 * Binds PayPalIntroPresenter as the Presenter implementation that Dagger injects into the
 * fragment.
 */
package com.valvalio.android.payments.intro

import dagger.Binds
import dagger.Module

@Module
abstract class PayPalIntroModule {
    @Binds
    abstract fun providesPresenter(presenter: PayPalIntroPresenter): PayPalIntroContract.Presenter
}
