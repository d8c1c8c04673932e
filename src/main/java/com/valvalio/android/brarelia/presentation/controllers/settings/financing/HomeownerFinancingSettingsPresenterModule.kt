/*
 * Dagger module binding HomeownerFinancingSettingsPresenter as the implementation supplied
 * wherever the contract's Presenter is requested.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import dagger.Binds
import dagger.Module

@Module
abstract class HomeownerFinancingSettingsPresenterModule {
    @Binds
    abstract fun presenter(presenter: HomeownerFinancingSettingsPresenter):
            HomeownerFinancingSettingsContract.Presenter
}
