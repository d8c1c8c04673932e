/*
 * Dagger module that binds SettingsPresenter as the implementation injected for
 * SettingsContract.Presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import dagger.Binds
import dagger.Module

@Module
abstract class SettingsModule {

    @Binds
    abstract fun presenter(presenter: SettingsPresenter): SettingsContract.Presenter

}
