/*
 * Pairs the feedback screen's view with a presenter reacting to clicks.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback

interface SendFeedbackContract {
    interface View
    interface Presenter {
        fun sendFeedbackClicked()
    }
}
