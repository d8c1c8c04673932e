/*
 * Dagger binding: injecting MyCompanyContract.Presenter yields MyCompanyPresenter, built through
 * its @Inject constructor.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import dagger.Binds
import dagger.Module

@Module
abstract class MyCompanyPresenterModule {
    @Binds
    abstract fun providesPresenter(presenter: MyCompanyPresenter): MyCompanyContract.Presenter
}
