/*
 * Turns the intro prompt's start and answers into analytics events, choosing the event by the
 * injected rating type. For RATINGS_REVIEW every event carries the source's event property name,
 * and start also records in the preference store that the ratings flow was shown; for
 * ONBOARDING_REVIEW start does nothing and the answers map to tutorial-helpful events.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro

import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType

import javax.inject.Inject

class RatingsIntroPresenter @Inject constructor(
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val source: RatingSource,
    private val ratingType: RatingType,
    private val userPreferenceStore: PreferenceStore
) : RatingsIntroContract.Presenter {
    /**
     * Called by the fragment once its views are filled; the flag simply stays true on repeat
     * calls, but each call sends another view event.
     */
    override fun start() {
        when (ratingType) {
            RatingType.RATINGS_REVIEW -> {
                analyticsTrackingService.sendEvent(Event.RatingsPromptBIEvent.RatingPromptViewed(source.toEventPropertyName()))
                userPreferenceStore.setBoolean(UserSharedPreferences.RATINGS_FLOW_SHOWN.key, true)
            }
            RatingType.ONBOARDING_REVIEW -> {
            }
        }
    }

    /**
     * Same type split as start; the fragment calls this after the hosting listener has been told
     * of the positive answer.
     */
    override fun ratingsPromptPositiveClicked() {
        when (ratingType) {
            RatingType.RATINGS_REVIEW -> analyticsTrackingService.sendEvent(Event.RatingsPromptBIEvent.RatingPromptPositiveClicked(source.toEventPropertyName()))
            RatingType.ONBOARDING_REVIEW -> analyticsTrackingService.sendEvent(Event.FreeTutorial.TutorialHelpfulYesClicked)
        }
    }

    override fun ratingsPromptNegativeClicked() {
        when (ratingType) {
            RatingType.RATINGS_REVIEW -> analyticsTrackingService.sendEvent(Event.RatingsPromptBIEvent.RatingPromptNegativeClicked(source.toEventPropertyName()))
            RatingType.ONBOARDING_REVIEW -> analyticsTrackingService.sendEvent(Event.FreeTutorial.TutorialHelpfulNoClicked)
        }
    }
}
