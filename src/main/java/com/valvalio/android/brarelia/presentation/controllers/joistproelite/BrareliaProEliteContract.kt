package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier

interface BrareliaProEliteContract {
    interface View {
        /** Show Intro screen */
        fun showIntroFragment(subscriptionTier: SaasSubscriptionTier)

        /** Show Subscribed screen */
        fun showSubscribedScreen(subscriptionTier: SaasSubscriptionTier)

        /** Finish this activity */
        fun finish()

        /**
         * Ends the screen with this Activity result code and the current tier.
         */
        fun finishWithResult(resultCode: Int)
    }

    interface Presenter {
        /** Called when the view is ready */
        fun start()

        /**Call when 'Upgrade Later' clicked */
        fun upgradeLaterClicked()

        /**
         * Finishes with RESULT_OK.
         */
        fun subscribedToElite()

        /** Called when view is finished */
        fun finish()
    }
}
