/*
 * Lets Dagger supply HomeownerFinancingIntroPresenter, built through its @Inject constructor,
 * wherever the contract's Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro

import dagger.Binds
import dagger.Module

@Module
abstract class HomeownerFinancingIntroPresenterModule {

    @Binds
    abstract fun presenter(presenter: HomeownerFinancingIntroPresenter): HomeownerFinancingIntroContract.Presenter

}
