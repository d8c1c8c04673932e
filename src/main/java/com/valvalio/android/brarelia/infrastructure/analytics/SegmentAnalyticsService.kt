/*
 * Sends analytics calls through Segment's process-wide Analytics singleton. Building an instance
 * runs initialize, which builds one Analytics client the first time only and registers it as the
 * singleton. That client tracks app lifecycle events, forwards to the Adjust and Leanplum
 * integrations and passes events through FullStory middleware. Every later call then looks the
 * client up again with Analytics.with(context), so construction must come before any track,
 * identify, screen or reset call.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

import android.content.Context

import com.fullstorydev.fullstory_segment_middleware.FullStorySegmentMiddleware
import com.leanplum.segment.LeanplumIntegration
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.Traits
import com.segment.analytics.android.integrations.adjust.AdjustIntegration

class SegmentAnalyticsService(
    private val context: Context,
    segmentWriteKey: String
) {
    init {
        // Initialize the segment SDK if needed
        initialize(context, segmentWriteKey)
    }

    fun track(event: String, properties: Properties) {
        Analytics.with(context).track(event, properties)
    }

    /**
     * The numeric id is sent as its decimal string, for example 42 becomes "42".
     */
    fun identify(id: Long) {
        Analytics.with(context).identify(id.toString())
    }

    /**
     * The email travels as a trait, and no extra options are passed.
     */
    fun identify(id: Long, email: String) {
        Analytics.with(context).identify(id.toString(), Traits().putEmail(email), null)
    }

    /**
     * The screen has no category, only a name.
     */
    fun screen(name: String, properties: Properties) {
        Analytics.with(context).screen(null, name, properties)
    }

    /**
     * Clears the identity set by identify, so later events are no longer tied to that user.
     */
    fun reset() {
        Analytics.with(context).reset()
    }

    companion object {

        /**
         * This is held in the companion object, so every service instance shares one client. A
         * second instance built with a different write key still sends through the client built
         * with the first key.
         */
        private lateinit var analytics: Analytics

        private fun getFullStoryMiddleware(
            context: Context,
            segmentWriteKey: String
        ): FullStorySegmentMiddleware {
            // These flags add the FullStory session URL to events and forward track, identify and
            // screen calls, with group traits sent as user variables.
            return FullStorySegmentMiddleware(context, segmentWriteKey).apply {
                enableFSSessionURLInEvents = true
                enableGroupTraitsAsUserVars = true
                enableSendScreenAsEvents = true
                allowlistAllTrackEvents = true
                enableIdentifyEvents = true
            }
        }

        fun initialize(context: Context, segmentWriteKey: String) {
            // This guard makes building and singleton registration happen only once per process.
            if (!::analytics.isInitialized) {
                val fullStoryMiddleware = getFullStoryMiddleware(
                    context = context,
                    segmentWriteKey = segmentWriteKey
                )
                analytics = Analytics.Builder(context, segmentWriteKey)
                    .trackApplicationLifecycleEvents()
                    .use(AdjustIntegration.FACTORY)
                    .use(LeanplumIntegration.FACTORY)
                    .useSourceMiddleware(fullStoryMiddleware)
                    .build()
                Analytics.setSingletonInstance(analytics)
            }
        }
    }
}
