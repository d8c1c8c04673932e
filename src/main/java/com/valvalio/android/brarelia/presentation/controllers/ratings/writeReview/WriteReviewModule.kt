/*
 * Binds WriteReviewPresenter as the Presenter implementation, so Dagger builds it through its
 * injected constructor.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview

import dagger.Binds
import dagger.Module

@Module
abstract class WriteReviewModule {

    @Binds
    abstract fun providesPresenter(presenter: WriteReviewPresenter): WriteReviewContract.Presenter
}
