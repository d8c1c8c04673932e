// Stand-in for the Leanplum Segment integration: its factory makes an integration that forwards nothing.
package com.leanplum.segment;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class LeanplumIntegration extends Integration<Void> {
    public static final Factory FACTORY = new Factory() {
        @Override public Integration<?> create(ValueMap settings, Analytics analytics) {
            return new LeanplumIntegration();
        }

        @Override public String key() {
            return "Leanplum";
        }
    };
}
