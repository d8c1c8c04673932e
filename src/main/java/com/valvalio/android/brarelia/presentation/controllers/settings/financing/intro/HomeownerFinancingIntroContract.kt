/*
 * Declares the intro screen's view and presenter pair: the presenter receives done clicks, and the
 * view exposes showNextScreen.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro

import com.valvalio.android.brarelia.presentation.BaseView

interface HomeownerFinancingIntroContract {
    interface View : BaseView {
        fun showNextScreen()
    }

    interface Presenter {
        fun onDoneClicked()
    }
}
