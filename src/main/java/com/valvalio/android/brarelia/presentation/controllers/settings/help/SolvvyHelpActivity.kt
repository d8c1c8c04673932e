/*
 * Shows a web-based help page in a WebView and lets that page open the native Zopim chat. onCreate
 * injects dependencies, then reads the current user once in the background and, on the main
 * thread, sets up the WebView with the user's id, or without one if the lookup fails. When the
 * page at baseUrl starts loading, a script sets the platform and user id and adds a JavaScript
 * function that calls SupportOptionHandler. That handler fetches the user again to fill in the
 * chat visitor details before starting ZopimChatActivity. If the main page fails to load, a dialog
 * reloads baseUrl.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.fullstory.FS
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import com.zopim.android.sdk.api.ZopimChat
import com.zopim.android.sdk.model.VisitorInfo
import com.zopim.android.sdk.prechat.ZopimChatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import unnamed.subscribeBy

class SolvvyHelpActivity : AppCompatActivity() {

    @Inject
    lateinit var errorService: IErrorService

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Read from a string resource on first use; onPageStarted compares URLs to it exactly, so a
     * redirect or extra query string will not trigger the script injection.
     */
    private val baseUrl by lazy {
        getString(R.string.chat_url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the userRepository call below, or the lateinit property throws on
        // access.
        appComponent().inject(this)

        setContentView(R.layout.activity_solvvy_help)

        // Nothing is loaded until this finishes. firstOrError takes only the first emission, and
        // an empty stream goes to onError, so the page still loads without a user id.
        // autoDisposable stops the callbacks once the lifecycle scope ends.
        userRepository
            .get()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this.lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { setupWebView(userId = it.id) },
                onError = { setupWebView() }
            )

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // The toolbar may be missing, hence the safe call; both views get the FullStory class
        // "fs-unmask".
        findViewById<Toolbar>(R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }

        findViewById<ConstraintLayout>(R.id.solvvyHelpContainerView).let {
            FS.addClass(it, "fs-unmask")
        }
    }

    private fun setupWebView(userId: Long? = null) {
        // The page's own scripts and the injected bridge need JavaScript and DOM storage turned
        // on.
        findViewById<WebView>(R.id.solvvy_web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.solvvy_web_view).settings.domStorageEnabled = true
        findViewById<WebView>(R.id.solvvy_web_view).settings.databaseEnabled = true
        // Passing true also clears cached disk files, so each setup fetches the page again.
        findViewById<WebView>(R.id.solvvy_web_view).clearCache(true)
        // This name must match the one called in the injected script and the one removed in
        // onDestroy.
        findViewById<WebView>(R.id.solvvy_web_view).addJavascriptInterface(SupportOptionHandler(), "supportOptionHandler")
        findViewById<WebView>(R.id.solvvy_web_view).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }

            // This can fire for failed subresource requests as well as the main page, but only a
            // main page failure shows a dialog.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                if (request?.isForMainFrame == true) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    showErrorDialog()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // The "||" fallbacks keep any values the page has already set. For example, userId
                // 42 gives "user_id || 42", and a null userId writes the literal null.
                if (url == baseUrl) {
                    findViewById<WebView>(R.id.solvvy_web_view).loadUrl(
                        "javascript: " +
                            // These parts identify the platform and logged in user.
                            "window.solvvyConfig = window.solvvyConfig || {};" +
                            "window.solvvyConfig.platform = window.solvvyConfig.platform || 'android';" +
                            "window.solvvyConfig.user_id = window.solvvyConfig.user_id || ${userId ?: "null"};" +

                            // This creates a "native" object on window.solvvy with a handler.
                            // This provides a way for the web javascript to execute native Android code.
                            "window.solvvy = window.solvvy || {};" +
                            "window.solvvy.native = { androidSupportOptionHandler: {} };" +
                            "window.solvvy.native.androidSupportOptionHandler.handle = " +
                            "function(option, question) { " +
                            "supportOptionHandler" + ".handleSupportOption(option, question); " +
                            "};"
                    )
                }
                // Shown on every page start, including sub-navigations. It is hidden again in
                // onPageFinished or after a main-frame error.
                findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
            }
        })

        findViewById<WebView>(R.id.solvvy_web_view).loadUrl(baseUrl)
    }

    private fun showErrorDialog() {
        MaterialAlertDialogBuilder(this)
            .setMessage(getString(R.string.something_went_wrong_please_try_again))
            .setPositiveButton(R.string.button_ok) { dialog, _ ->
                dialog.dismiss()
                // Because the dialog is not cancelable, OK is the only way out, and it always
                // retries the base URL.
                findViewById<WebView>(R.id.solvvy_web_view).loadUrl(baseUrl)
            }.setCancelable(false).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first walks the WebView history. Only when there is no history left does the
        // default handling run and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.solvvy_web_view).canGoBack()) {
            findViewById<WebView>(R.id.solvvy_web_view).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the page can no longer call into this activity.
        findViewById<WebView>(R.id.solvvy_web_view).removeJavascriptInterface("supportOptionHandler")
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so all menu selections count as handled, not just Up.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    @Suppress("unused") // Used in js
    private inner class SupportOptionHandler() {

        /**
         * WebView calls JavaScript interface methods off the main thread, so the work is posted to
         * the UI thread. Both arguments are ignored.
         */
        @JavascriptInterface
        fun handleSupportOption(option: String?, userQuestion: String?) {
            runOnUiThread {
                openZendeskChat()
            }
        }
    }

    /**
     * The user is fetched again on each call. On failure, the error is reported and the chat still
     * opens, just without visitor name or email.
     */
    private fun openZendeskChat() {
        userRepository
            .get()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDisposable(this.lifecycleScopeProvider)
            .subscribeBy(
                onSuccess = { user ->
                    ZopimChat.setVisitorInfo(
                        VisitorInfo.Builder().name("${user.firstName} ${user.lastName}").email(user.email).build()
                    )
                    startActivity(Intent(this, ZopimChatActivity::class.java))
                },

                onError = { throwable ->
                    errorService.handleApplicationException(this, throwable)
                    startActivity(Intent(this, ZopimChatActivity::class.java))
                }
            )
    }
}
