/*
 * Reports the Play Store button tap to analytics and tags the event with the rating source bound
 * into the component. The source is first converted to its event property name.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import javax.inject.Inject

class WriteReviewPresenter @Inject constructor(
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val source: RatingSource
) : WriteReviewContract.Presenter {

    override fun gotToPlayStoreClicked() {
        analyticsTrackingService.sendEvent(Event.RatingsPromptBIEvent.RatingPromptPlayStoreClicked(source.toEventPropertyName()))
    }


}
