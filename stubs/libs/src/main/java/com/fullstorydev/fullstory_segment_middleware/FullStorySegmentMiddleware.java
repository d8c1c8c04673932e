// Stand-in for FullStory's Segment source middleware: with no FullStory session it has nothing to add, so events pass through.
package com.fullstorydev.fullstory_segment_middleware;

import android.content.Context;
import com.segment.analytics.Middleware;

public class FullStorySegmentMiddleware implements Middleware {
    public boolean enableFSSessionURLInEvents;
    public boolean enableGroupTraitsAsUserVars;
    public boolean enableSendScreenAsEvents;
    public boolean allowlistAllTrackEvents;
    public boolean enableIdentifyEvents;

    public FullStorySegmentMiddleware(Context context, String segmentWriteKey) {}

    @Override
    public void intercept(Chain chain) {
        chain.proceed(chain.payload());
    }
}
