/*
 * Binds RegistrationPresenter as the RegistrationContract.Presenter the subcomponent injects.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.registration

import dagger.Binds
import dagger.Module

@Module
abstract class RegistrationPresenterModule {

    @Binds
    abstract fun providesPresenter(presenter: RegistrationPresenter): RegistrationContract.Presenter

}
