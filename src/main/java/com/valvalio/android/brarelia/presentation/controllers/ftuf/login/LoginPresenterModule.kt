/*
 * Binds LoginPresenter as the LoginContract.Presenter that the component supplies.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.login

import dagger.Binds
import dagger.Module

@Module
abstract class LoginPresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: LoginPresenter): LoginContract.Presenter
}
