/*
 * Shows web content in a WebView that the fragment creates in code, reading the URI and optional
 * HTML content from the arguments set by newInstance. onCreateView builds the view, and
 * onViewCreated configures its settings and clients and then loads either the raw content or the
 * URI. The host Activity drives back navigation through canGoBack and goBack. A nested
 * WebChromeClient sends pages that request a new window to an external ACTION_VIEW Intent.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.web

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.fullstory.instrumentation.InstrumentInjector
import com.valvalio.android.brarelia.activities.web.BrareliaWebClient
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseFragment

class WebViewFragment: BaseFragment() {

    private var webView: WebView? = null
    /**
     * Read lazily from the arguments bundle on first use; the value is null when newInstance
     * stored nothing under the key.
     */
    private val uriToLoad: String? by lazy { arguments?.getString("args_uri") }
    private val contentToLoad: String? by lazy { arguments?.getString("args_content") }

    companion object {
        fun newInstance(uriString: String, contentString: String?): Fragment {
            return WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString("args_uri", uriString)
                    putString("args_content", contentString)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Destroys any WebView left from an earlier view of this fragment before building a new
        // one, so only one instance stays alive.
        webView?.destroy()
        webView = WebView(requireActivity())
        return webView!!
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(webView!!) {
            // Always fetches from the network instead of the cache.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            // Together with loadWithOverviewMode, pages laid out for a wide viewport open zoomed
            // out to fit the screen width.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // Pinch zoom stays enabled while the on-screen zoom buttons stay hidden.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false

            activity?.let {
                // The host Activity must implement BrareliaWebClient.Listener, or this cast throws
                // ClassCastException.
                InstrumentInjector.setWebViewClient(this, BrareliaWebClient(it, it as BrareliaWebClient.Listener))
                webChromeClient = BrareliaWebChromeClient(it)
            }
        }

        // Content takes priority: given HTML is rendered with the URI used only as the base URL
        // for relative links, and with neither value nothing loads.
        if (contentToLoad == null) {
            uriToLoad?.let {
                InstrumentInjector.trackWebView(webView!!)
                webView!!.loadUrl(it)
            }
        } else {
            InstrumentInjector.trackWebView(webView!!)
            webView!!.loadDataWithBaseURL(uriToLoad, contentToLoad!!, "text/html", "UTF-8", null)
        }
    }

    fun canGoBack(): Boolean {
        // Returns false before the WebView exists, so the Activity's back press falls through to
        // its default behaviour.
        return webView?.canGoBack() ?: false
    }

    fun goBack() {
        webView?.goBack()
    }

    private class BrareliaWebChromeClient(private val activity: FragmentActivity): WebChromeClient() {

        // leave JS dialogs to the default handling
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // Returning false leaves the dialog to WebView's default handling.
            return false
        }
        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            return false
        }
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            view?.let { webView ->
                // handle targets that open new windows by starting an intent
                val href = webView.handler.obtainMessage()
                webView.requestFocusNodeHref(href)
                val url = href.data.getString("url")
                webView.stopLoading()
                // The URL opens in whichever app handles ACTION_VIEW, and returning true claims
                // the new-window request.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
            return false
        }
    }
}
