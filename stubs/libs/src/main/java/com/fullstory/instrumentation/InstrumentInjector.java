// Stand-in for FullStory's com.fullstory.instrumentation.InstrumentInjector: no recording, so it only does the calls' own work.
package com.fullstory.instrumentation;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import okhttp3.OkHttpClient;

public final class InstrumentInjector {
    private InstrumentInjector() {}

    public static void init(Application application, Context base) {}

    public static void trackWebView(WebView webView) {}

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** FullStory adds its network-capture interceptor here; with no recording there is none to add. */
    public static void okhttp_addInterceptors(OkHttpClient.Builder builder) {}
}
