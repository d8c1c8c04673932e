/*
 * Selects which texts and arguments RatingsActivity gives its follow-up fragments.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings

enum class RatingType {
    RATINGS_REVIEW,
    ONBOARDING_REVIEW
}
