/*
 * Builds the analytics tracking service by creating a Segment service from the Context and a write
 * key, then wrapping it in the tracking implementation.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingServiceImpl
import com.valvalio.android.brarelia.infrastructure.analytics.R
import com.valvalio.android.brarelia.infrastructure.analytics.SegmentAnalyticsService

import dagger.Module
import dagger.Provides

@Module
class AnalyticsModule {

  @Provides
  fun providesAnalyticsTrackingService(context: Context): AnalyticsTrackingService {
    // The write key comes from a string resource, so it must be defined in the analytics package's
    // resources.
    val writeKey = context.getString(R.string.segment_writeKey)
    val segmentAnalyticsService = SegmentAnalyticsService(context, writeKey)

    // The method is unscoped, so each injection constructs a new Segment service and wrapper.
    return AnalyticsTrackingServiceImpl(
        segmentAnalyticsService
    )
  }
}
