/*
 * Maps the intro screen's BillingManager and Presenter interfaces to their concrete classes. Each
 * binding is an alias, so Dagger must be able to construct each implementation itself.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro

import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManager
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManagerImpl

import dagger.Binds
import dagger.Module

@Module
abstract class BrareliaProEliteIntroPresenterModule {

    /**
     * Any request for BillingManager in this graph gets a BillingManagerImpl.
     */
    @Binds
    abstract fun provideBillingManager(manager: BillingManagerImpl): BillingManager


    @Binds
    abstract fun providesPresenter(presenter: BrareliaProEliteIntroPresenter): BrareliaProEliteIntroContract.Presenter
}
