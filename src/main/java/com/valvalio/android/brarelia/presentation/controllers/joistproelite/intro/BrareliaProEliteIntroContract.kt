/*
 * Defines the two sides of the Pro/Elite subscription intro screen: the View lists what the screen
 * can show or navigate to, and the Presenter takes its start, page views, upgrade-later clicks and
 * retries.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro

import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier

interface BrareliaProEliteIntroContract {
    interface View {
        fun setupViewPager(pages: List<SaasSubscriptionIntroPages>, currentItemToShow: Int)
        fun setupProHeading()
        fun setupEliteHeading()
        /**
         * Every flag defaults to false, so a call that names only one state hides the other two.
         */
        fun showLce(loadingVisible: Boolean = false, contentVisible: Boolean = false, errorVisible: Boolean = false)
        fun showNextScreen(saasSubscriptionTier: SaasSubscriptionTier)
        fun showUpgradeLater(show: Boolean)
        fun setSubscibedResultAndCloseActivity()
        fun showSubscribedScreen(tier: SaasSubscriptionTier)
    }

    interface Presenter {
        fun introCardViewed(index: Int)
        fun secondaryIntroCtaClicked(index: Int)
        fun retryClicked()
        fun start()
    }
}
