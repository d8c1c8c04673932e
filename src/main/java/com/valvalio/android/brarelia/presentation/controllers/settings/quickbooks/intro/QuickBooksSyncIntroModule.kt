/*
 * Tells Dagger to supply QuickbooksSyncIntroPresenter wherever the intro screen asks for the
 * Presenter contract.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro

import dagger.Binds
import dagger.Module

@Module
abstract class QuickBooksSyncIntroModule {

    @Binds
    abstract fun presenter(presenter: QuickbooksSyncIntroPresenter): QuickbooksSyncIntroContract.Presenter
}
