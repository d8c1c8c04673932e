/*
 * Dagger module for the sign-up screen that binds interface types to their implementations, so an
 * injection point that asks for the presenter contract or the billing manager receives these
 * classes.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup

import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManager
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManagerImpl

import dagger.Binds
import dagger.Module

@Module
abstract class BrareliaProEliteSignUpModule {

    @Binds
    abstract fun providesPresenter(presenter: BrareliaProEliteSignUpPresenter): BrareliaProEliteSignUpContract.Presenter

    /**
     * Dagger must be able to create BillingManagerImpl itself, through an injectable constructor
     * or another binding, for this binding to resolve.
     */
    @Binds
    abstract fun provideBillingManager(manager: BillingManagerImpl): BillingManager
}
