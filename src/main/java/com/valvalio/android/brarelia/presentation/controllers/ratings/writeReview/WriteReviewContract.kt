/*
 * Pairs the review screen's view, which declares nothing, with its presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview

interface WriteReviewContract {

    interface View

    interface Presenter {
        fun gotToPlayStoreClicked()
    }
}
