/*
 * Pairs an empty-marker intro View with a presenter taking a start call and both answers.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro

interface RatingsIntroContract {
    interface View

    interface Presenter {
        fun start()

        fun ratingsPromptPositiveClicked()

        fun ratingsPromptNegativeClicked()
    }
}
