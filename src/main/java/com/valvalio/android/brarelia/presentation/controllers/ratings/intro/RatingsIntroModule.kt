/*
 * Binds RatingsIntroPresenter as the contract's Presenter, letting Dagger construct it through its
 * @Inject constructor.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro

import dagger.Binds
import dagger.Module

@Module
abstract class RatingsIntroModule {
    @Binds
    abstract fun providesPresenter(presenter: RatingsIntroPresenter): RatingsIntroContract.Presenter
}
