/*
 * Binds ActivityFeedPresenter as the ActivityFeedContract.Presenter that Dagger injects into the
 * fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed

import dagger.Binds
import dagger.Module

@Module
abstract class ActivityFeedPresenterModule {

    @Binds
    abstract fun presenter(presenter: ActivityFeedPresenter): ActivityFeedContract.Presenter
}
