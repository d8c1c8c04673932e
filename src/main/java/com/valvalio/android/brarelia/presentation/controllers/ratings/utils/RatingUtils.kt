/*
 * Returns true only when neither the work order ratings flag nor the general ratings flag is
 * stored as true; a missing key reads as false, so a fresh store opens the flow.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.utils

import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

object RatingUtils {
    fun shouldOpenRatingsFlow(userPreferenceStore: PreferenceStore) : Boolean {
        val isRatingsFlowShown = userPreferenceStore.getBoolean(UserSharedPreferences.WORK_ORDER_RATINGS_FLOW_SHOWN.key, false) == true ||
                userPreferenceStore.getBoolean(UserSharedPreferences.RATINGS_FLOW_SHOWN.key, false) == true

        return !isRatingsFlowShown
    }
}
