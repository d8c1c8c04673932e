/*
 * Binds CancelSubscriptionPresenter as the Presenter implementation, so the activity's injected
 * presenter field receives it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel

import dagger.Binds
import dagger.Module

@Module
internal abstract class CancelSubscriptionModule {

    @Binds
    abstract fun providesPresenter(presenter: CancelSubscriptionPresenter): CancelSubscriptionContract.Presenter
}
