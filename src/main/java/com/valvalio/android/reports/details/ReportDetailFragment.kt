/*
 * Shows one report URL in a WebView created in code: newInstance stores the URL in the arguments,
 * onViewCreated configures the view and loads it, and the fragment keeps the WebView reference so
 * it can destroy it when the view goes.
 */
package com.valvalio.android.reports.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * One detailed report tab: the report's web page, signed in through the session cookies.
 */
class ReportDetailFragment : Fragment() {

    /**
     * Read lazily on the first load; a fragment built without newInstance fails there with an
     * IllegalStateException.
     */
    private val url: String by lazy { requireArguments().getString(ARG_URL) ?: error("report url shouldnt be null") }

    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Destroys a WebView left over from an earlier view before the reference is replaced.
        webView?.destroy()
        return WebView(requireContext()).also { webView = it }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view as WebView) {
            // No cache, so each load fetches the report afresh; wide viewport with overview mode
            // zooms the page out to fit the view's width.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            // Links inside the report stay in this view.
            webViewClient = WebViewClient()
            loadUrl(this@ReportDetailFragment.url)
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "report_url"

        fun newInstance(url: String): ReportDetailFragment = ReportDetailFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
