/*
 * Reports a send-feedback click to analytics, tagging the event with the rating source the
 * component bound at build time.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import javax.inject.Inject

class SendFeedbackPresenter @Inject constructor(
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val source: RatingSource
) : SendFeedbackContract.Presenter {

    /**
     * The fragment calls this before opening the email app, so the event is sent even when no
     * email app exists.
     */
    override fun sendFeedbackClicked() {
        analyticsTrackingService.sendEvent(
            Event.RatingsPromptBIEvent.RatingPromptSendFeedbackClicked(
                source.toEventPropertyName()
            )
        )
    }
}
