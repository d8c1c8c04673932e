/*
 * Sends WebView navigation through the app's LinkHandler. A link it maps to any Destination other
 * than Default is reopened as an ACTION_VIEW intent on InitializationActivity and kept out of the
 * WebView. Every other link loads in place. Each page start is reported to the optional Listener
 * together with whether the view can go back, and certificate errors raise a dialog.
 */
package com.valvalio.android.brarelia.activities.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.webkit.WebViewClientCompat

import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.LinkHandler
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity

class BrareliaWebClient(private val context: Context,
                     private val listener: Listener?) : WebViewClientCompat() {

    /**
     * Resolved once when the client is built, so BrareliaApplication.injectorComponent must
     * already exist at construction.
     */
    private val linkHandler: LinkHandler = BrareliaApplication.injectorComponent.linkHandler()

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A null view is reported as unable to go back.
        listener?.onPageStarted(canGoBack = view?.canGoBack() ?: false)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url.toString()
        return handleSettingsDeeplinkIfApplicable(uri)
    }

    /**
     * Both overloads share one decision. Returning true stops the WebView from loading the URL,
     * and false lets it continue. Older platform versions call this deprecated String form.
     */
    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleSettingsDeeplinkIfApplicable(url)
    }

    private fun handleSettingsDeeplinkIfApplicable(uri: String): Boolean {
        val uriParsed = Uri.parse(uri)
        val deepLinkDest = linkHandler.handleLink(uriParsed)
        // For example, a link mapped to Default returns false and stays in the WebView. A link
        // mapped to any other Destination is started as an app intent, and true is returned.
        if (deepLinkDest != Destination.Default) {
            val intent = Intent(context, InitializationActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.data = uriParsed
            context.startActivity(intent)
            return true
        }
        return false
    }

    // Tells the user about the certificate error; the page load is cancelled
    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Both buttons cancel the handler, so the user's choice does not change the outcome.
        AlertDialog.Builder(context).create().apply {
            setMessage(context.getString(2131824587))
            setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(2131821202)){ _, _ ->
                    handler?.cancel()
                }
            setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(2131821191)){ _, _ ->
                    handler!!.cancel()
                }
            show()
        }
    }

    /**
     * The page-start callback only fires when a listener is passed in.
     */
    interface Listener {
        fun onPageStarted(canGoBack: Boolean)
    }
}
