/*
 * Binds the concrete presenter to the contract's Presenter interface for injection.
 */
package com.valvalio.android.payments.bottomsheet

import dagger.Binds
import dagger.Module

@Module
abstract class PayPalBottomSheetModule {
    @Binds
    abstract fun providesPresenter(presenter: PaypalBottomSheetPresenter): PaypalBottomSheetContract.Presenter
}
