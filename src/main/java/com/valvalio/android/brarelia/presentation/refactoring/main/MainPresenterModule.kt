/*
 * Makes Dagger supply MainPresenter wherever MainContract.Presenter is injected.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import dagger.Binds
import dagger.Module

@Module
abstract class MainPresenterModule {
    @Binds abstract fun presenter(presenter: MainPresenter): MainContract.Presenter
}
