/*
 * Shows a web print dialog in a WebView and feeds it the file named in the fragment arguments
 * through a JavaScript bridge. The page URL comes from a string resource. When the main frame
 * finishes loading exactly that URL, the client injects script that asks the page to build a print
 * document from the bridge's type, title, base64 content and encoding, and that relays the page's
 * message events back to the bridge. Each page start resets a shared volatile flag, and the bridge
 * returns file content only while that flag says the current page matches the dialog's scheme and
 * host. A close message from the page closes the fragment, and load errors switch the container to
 * its error state with a retry button.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewClientCompat
import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject

// Prints the provided file through the Google Cloud Print web dialog
class PrintFragment : Fragment(), FragmentBackPressed {
    /**
     * Injected in onCreate; only getContent uses it, to report file read failures.
     */
    @Inject lateinit var errorService: IErrorService

    companion object {
        /**
         * The Bundle must carry ARGUMENT_DATA as a serializable File and ARGUMENT_CONTENT_TYPE;
         * ARGUMENT_TITLE may be absent.
         */
        fun newInstance(args: Bundle): PrintFragment {
            return PrintFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Evaluated lazily, so the cast first runs when the page calls getContent on the bridge
     * thread.
     */
    private val file: File by lazy { arguments?.getSerializable("ARGUMENT_DATA") as File }

    /**
     * Throws on first access, which happens when the page calls getType, if the argument is
     * missing.
     */
    private val contentType: String by lazy { arguments?.getString("ARGUMENT_CONTENT_TYPE") ?: throw IllegalStateException("ARGUMENT_CONTENT_TYPE cant be null") }

    /**
     * Null when there is no context; in that case no page loads and isPrintDialogOrigin always
     * returns false.
     */
    private val googleCloudPrintUrl: String? by lazy { context?.getString(R.string.url_google_cloud_print) }

    /**
     * Read again on every access and empty when absent; it serves both the activity title and the
     * page's document title.
     */
    private val title: String get() = arguments?.getString("ARGUMENT_TITLE") ?: ""

    // Whether the page currently shown in the main frame belongs to the print dialog's origin
    @Volatile private var printDialogPageShown = false

    /**
     * Compares only scheme and host, ignoring case, path and port, so another path on the same
     * host matches while a different host or scheme does not; a missing URL or host on either side
     * gives false.
     */
    private fun isPrintDialogOrigin(url: String?): Boolean {
        val expected = googleCloudPrintUrl?.let { Uri.parse(it) } ?: return false
        val actual = url?.let { Uri.parse(it) } ?: return false
        val host = expected.host ?: return false
        return expected.scheme.equals(actual.scheme, ignoreCase = true) && host.equals(actual.host, ignoreCase = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches errorService.
        appComponent().inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so the title is restored each time the fragment becomes visible again.
        activity?.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_print, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry reloads only when the container is not already loading, which keeps a second load
        // from starting over one in progress.
        requireView().findViewById<ErrorView>(R.id.print_controller_error_view).apply {
            retryButton.setOnClickListener {
                val contentContainer = requireView().findViewById<ContentContainer>(R.id.printContainerView)
                if (contentContainer.isLoading.not()) {
                    loadWebView()
                }
            }
        }
        // JavaScript must be enabled for the injected scripts and the bridge to work.
        requireView().findViewById<WebView>(R.id.print_controller_web_view).apply {
            settings.javaScriptEnabled = true
        }.webViewClient = PrintWebViewClient()
        requireView().findViewById<WebView>(R.id.print_controller_web_view).apply {
            // The name must match window.AndroidPrintDialog used by the scripts injected in
            // onPageFinished.
            addJavascriptInterface(PrintJavaScriptInterface(), "AndroidPrintDialog")
        }

        // Initial load, the same as loadWebView; nothing loads if the URL resource could not be
        // read.
        googleCloudPrintUrl?.let {
            requireView().findViewById<WebView>(R.id.print_controller_web_view).loadUrl(it)
        }
        initFullStoryViews()
    }

    // Unmask the content container in FullStory recordings.
    private fun initFullStoryViews() {
        val contanerView = requireView().findViewById<ContentContainer>(R.id.printContainerView)
        FS.addClass(contanerView, "fs-unmask")
    }

    /**
     * Steps back through the WebView history only; with no history this method does nothing.
     */
    override fun onBackPressed() {
        if (requireView().findViewById<WebView>(R.id.print_controller_web_view).canGoBack()) {
            requireView().findViewById<WebView>(R.id.print_controller_web_view).goBack()
        }
    }

    private fun loadWebView() {
        googleCloudPrintUrl?.let {
            requireView().findViewById<WebView>(R.id.print_controller_web_view).loadUrl(it)
        }
    }

    private inner class PrintWebViewClient : WebViewClientCompat() {
        /**
         * Both overloads load the target URL into this same WebView, so navigation stays inside
         * the fragment.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Updating the flag at every start means that once the main frame leaves the dialog's
            // host, getContent stops returning file data.
            printDialogPageShown = isPrintDialogOrigin(url)
            // Exact string match, so the loading state turns on only for the dialog page itself.
            if (googleCloudPrintUrl == url) {
                this@PrintFragment.view?.findViewById<ContentContainer>(R.id.printContainerView)?.apply {
                    isLoading = true
                }
            }
        }

        /**
         * Any reported load error puts the container into its error state, whose retry button
         * calls loadWebView.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            this@PrintFragment.view?.findViewById<ContentContainer>(R.id.printContainerView)?.apply {
                remoteOperationState = ContentContainer.ContentState.Error
                isLoading = false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            this@PrintFragment.view?.findViewById<ContentContainer>(R.id.printContainerView)?.apply {
                remoteOperationState = ContentContainer.ContentState.Full
                isLoading = false
            }
            // Injection happens only when the finished URL equals the configured one exactly; the
            // first script pulls type, title, content and encoding from the bridge in a single
            // call.
            if (googleCloudPrintUrl == url) {
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument(window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),window.AndroidPrintDialog.getContent(),window.AndroidPrintDialog.getEncoding()))")
                // Forwards the data of every message event the page receives to onPostMessage.
                view.loadUrl("javascript:window.addEventListener('message',function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)")
            }
        }
    }

    /**
     * WebView calls these methods on a background thread rather than the main thread, which is why
     * the flag they read is volatile.
     */
    inner class PrintJavaScriptInterface {
        @JavascriptInterface
        fun getType() = contentType

        @JavascriptInterface
        fun getTitle() = title

        @JavascriptInterface
        fun getContent(): String {
            // An empty string is returned whenever the current page is not on the dialog's origin.
            if (!printDialogPageShown) {
                return ""
            }
            try {
                val data: ByteArray
                // Reads the whole file into memory and then encodes it; with Base64.DEFAULT every
                // 3 bytes become 4 characters, and lines are wrapped.
                FileInputStream(file).use { fis ->
                    ByteArrayOutputStream().use { baos ->
                        fis.copyTo(baos)
                        data = baos.toByteArray()
                    }
                }
                return Base64.encodeToString(data, Base64.DEFAULT)
            } catch (e: FileNotFoundException) {
                // Failures are reported, and the method then falls through to return an empty
                // string.
                errorService.handleApplicationException(activity, e)
            } catch (e: IOException) {
                errorService.handleApplicationException(activity, e)
            }
            return ""
        }

        @JavascriptInterface
        fun onPostMessage(message: String) {
            // Prefix match, so any message that starts with this text closes the fragment.
            if (message.startsWith("cp-dialog-on-close")) {
                this@PrintFragment.closeFragment()
            }
        }

        /**
         * Tells the page that getContent returns base64 text.
         */
        @JavascriptInterface
        fun getEncoding(): String { return "base64" }
    }
}
