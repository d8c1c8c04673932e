/*
 * Loads the activity feed through the repository and turns it into one Boolean that decides
 * whether the activity tab shows a badge.
 */
package com.valvalio.android.brarelia.presentation.controllers.activityfeed.usecases

import android.annotation.SuppressLint

import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.payments.usecases.PayPalBannerUseCase

import io.reactivex.Single

import javax.inject.Inject

class ShowActivityTabBadgeUseCase @Inject constructor(
    private val activityFeedRepository: ActivityFeedRepository,
    private val payPalBannerUseCase: PayPalBannerUseCase,
    private val preferenceStore: PreferenceStore
) {

    @SuppressLint("CheckResult")
    fun execute(forceNetwork: Boolean): Single<Boolean> {
        // Only the first entry of feed.activities is checked, as the newest. An empty list gives
        // false. A first entry with readAt set also gives false, even if later entries are unread.
        return activityFeedRepository.getActivityFeed(forceNetwork = forceNetwork)
            .map { feed ->
                val newestActivity = feed.activities.firstOrNull()

                (newestActivity != null && newestActivity.readAt == null)
            }
    }
}
