/*
 * Defines the view/presenter split for the cancellation screen: the activity implements View and
 * forwards user events to Presenter, which answers through View. Choice ties each cancellation
 * reason to the radio button id that identifies it in the layout.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel

import androidx.annotation.IdRes

import com.valvalio.android.brarelia.R

interface CancelSubscriptionContract {

    interface View {
        fun showPlayStore(subscriptionLink: String)
        fun showCancelLoading()
        fun showCancelSuccess()
        fun finish(success: Boolean)
    }

    interface Presenter {
        fun start()
        fun onActivityResult()
        fun onCloseClicked()
        fun cancelClicked(checkedChoice: Choice, detail: String?)
    }

    /**
     * The activity finds the checked reason by matching these ids against the radio group, so each
     * id must be distinct and belong to that group.
     */
    enum class Choice(@IdRes val id: Int) {
        DIDNT_NEED_FEATURES(R.id.didnt_need_features),
        COULDNT_FIND_FEATURES(R.id.couldnt_find_features),
        FEATURES_HARD_TO_USE(R.id.features_difficult),
        TECHNICAL_ISSUES(R.id.technical_issues),
        COST(R.id.cost),
        FOUND_ALTERNATIVE(R.id.found_alternative),
        OTHER(R.id.user_input)
    }
}
