/*
 * Pairs the success screen's view, which navigates onward, with a presenter that handles clicks
 * and the visibility analytics event.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.success

interface BrareliaProEliteSuccessContract {
    interface View {
        fun showNextScreen()
    }

    interface Presenter {
        fun onCtaClicked()
        fun logViewVisibleBIEvent()
    }
}
