/*
 * Decides the flow's opening screen and the result code it returns. start reads the subscription
 * model once and keeps whether the user already has the desired tier; finish maps that flag onto
 * RESULT_OK or RESULT_CANCELED, while the button callbacks map straight to fixed codes.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import android.app.Activity
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import javax.inject.Inject

class BrareliaProElitePresenter @Inject constructor(private val view: BrareliaProEliteContract.View,
                                                 private val brareliaProUseCase: BrareliaProUseCase,
                                                 private val source: Event.SaasSubscriptionEvent.Source): BrareliaProEliteContract.Presenter {
    /**
     * Only start assigns this; if finish runs before start, the result is RESULT_CANCELED.
     */
    private var subscribedToDesiredTier = false

    override fun start() {
        val brareliaProModel = brareliaProUseCase.getBrareliaProModel()
        val desiredTier = getTierFromEntryPoint(source, brareliaProModel.userSubscribed)

        // True only when the desired tier is already owned: PRO needs userSubscribed, ELITE needs
        // eliteUser.
        subscribedToDesiredTier = (desiredTier == SaasSubscriptionTier.BRARELIA_PRO && brareliaProModel.userSubscribed)
                                          || (desiredTier == SaasSubscriptionTier.BRARELIA_ELITE && brareliaProModel.eliteUser)

            if (subscribedToDesiredTier) {
                // When isFeatureSource(source) holds, view.finish() loops back into this
                // presenter's finish, which returns RESULT_OK because the flag is true.
                if (!isFeatureSource(source)) view.showSubscribedScreen(desiredTier)
                else view.finish()
            } else {
                view.showIntroFragment(desiredTier)
            }
        }

    override fun upgradeLaterClicked() {
        view.finishWithResult(Activity.RESULT_CANCELED)
    }

    override fun subscribedToElite() {
        view.finishWithResult(Activity.RESULT_OK)
    }

    override fun finish() {
        if(subscribedToDesiredTier) view.finishWithResult(Activity.RESULT_OK)
        else view.finishWithResult(Activity.RESULT_CANCELED)
    }
}
