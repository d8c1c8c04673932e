/*
 * Host contract for ratings fragments: route yes or no answers, close the screen, and expose the
 * type and source.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings

interface OnRatingsFragmentListener {

    fun yesFeatureFoundValuable()

    fun noFeatureNotFoundValuable()

    fun closeActivity()

    val ratingType: RatingType

    val source: RatingSource
}
