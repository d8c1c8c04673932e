/*
 * Maps the injectable presenter class to the contract's presenter interface.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback

import dagger.Binds
import dagger.Module

@Module
abstract class SendFeedbackModule {

    @Binds
    abstract fun providesPresenter(presenter: SendFeedbackPresenter): SendFeedbackContract.Presenter
}
