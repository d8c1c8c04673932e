@file:JvmName("BrareliaProEliteActivityKt")

package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import android.app.Activity
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier

/**
 * Does nothing when the host is not a BrareliaProEliteActivity, so fragments can call it from any
 * activity.
 */
fun Activity.showSubscribedScreen(tier: SaasSubscriptionTier) {
    (this as? BrareliaProEliteActivity)?.showSubscribedScreen(tier)
}

fun Activity.nextScreen() {
    (this as? BrareliaProEliteActivity)?.nextScreen()
}
