/*
 * Binds ResetPasswordPresenter as the implementation supplied for ResetPasswordContract.Presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.reset

import dagger.Binds
import dagger.Module

@Module
abstract class ResetPasswordPresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: ResetPasswordPresenter): ResetPasswordContract.Presenter
}
