// Stand-in for the Segment Adjust integration: its factory makes an integration that forwards nothing (no Adjust SDK here).
package com.segment.analytics.android.integrations.adjust;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class AdjustIntegration extends Integration<Void> {
    public static final Factory FACTORY = new Factory() {
        @Override public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new AdjustIntegration();
        }

        @Override public String key() {
            return "Adjust";
        }
    };
}
