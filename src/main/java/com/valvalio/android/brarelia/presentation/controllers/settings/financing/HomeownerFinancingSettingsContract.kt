/*
 * Pairs a view and a presenter for the financing settings screen. The fragment implements View and
 * forwards taps and switch changes to Presenter. Presenter answers by calling View methods that
 * update the switch, show or hide the questions banner, navigate, report errors or ask for
 * confirmation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import com.valvalio.android.brarelia.presentation.BaseView

object HomeownerFinancingSettingsContract {

    interface View : BaseView {

        fun showFinancingEnabled(enabled: Boolean)

        fun showStillHaveQuestions()

        fun hideStillHaveQuestions()

        fun showHowItWorks()

        fun showHoFinancingFaq()

        fun showShare(companyName: String)

        fun showFinancingBrochure()

        fun showError(error: Throwable)

        fun showConfirmFinancingOffPrompt()
    }

    interface Presenter {
        fun startPresenting()

        fun onHowItWorksClicked()

        fun onStillHaveQuestionsCloseClicked()

        fun onStillHaveQuestionsFaqClicked()

        fun onShareClicked()

        fun onShowBrochureClicked()

        fun onFinancingToggleChanged(checked: Boolean)
    }
}
