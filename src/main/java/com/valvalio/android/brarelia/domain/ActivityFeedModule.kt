/*
 * Dagger module that supplies the activity feed repository as a cached repository wrapping a
 * remote one built from the injected Retrofit instance.
 */
package com.valvalio.android.brarelia.domain

import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedCachedRepository
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRemoteRepository
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module
class ActivityFeedModule {
	@Provides
	fun providesActivityFeedRepository(restAdapter: Retrofit): ActivityFeedRepository {
		return ActivityFeedCachedRepository(ActivityFeedRemoteRepository(restAdapter))
	}
}
