// Stand-in for Zopim chat's com.zopim.android.sdk.api.ZopimChat: keeps the visitor details that the chat screen shows.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public final class ZopimChat {
    private static VisitorInfo visitorInfo;

    private ZopimChat() {}

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
