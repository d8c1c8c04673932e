/*
 * Shows a web page full screen inside an Activity. The companion start builds an Intent carrying
 * the URI, optional HTML content, title and home-button flag, and onCreate reads those extras back
 * to set up the action bar and add a WebViewFragment to the container. As a
 * BrareliaWebClient.Listener, it switches the up indicator between a back arrow and a close icon
 * on each page start. Back presses step through the fragment's web history before the Activity
 * closes.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.web

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.valvalio.android.brarelia.activities.web.BrareliaWebClient
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class WebViewActivity : AppActivity(), BrareliaWebClient.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // The title and home-button setup run only when a title extra is present; otherwise the
        // Activity keeps its default title and the up button is left alone.
        if (intent.hasExtra("title_res_id") || intent.hasExtra("TITLE")) {
            val titleResId = intent.getIntExtra("title_res_id", -1)
            // A resource id takes priority over a string title, and -1 marks an absent id, so an
            // Intent carrying both title_res_id = R.string.x and TITLE = "Help" shows the resource
            // string.
            title = if (titleResId != -1) {
                getString(titleResId)
            } else {
                intent.getStringExtra("TITLE")
            }

            if (intent.hasExtra("display_home_button")) {
                val displayHome = intent.getBooleanExtra("display_home_button", true)
                supportActionBar?.setDisplayHomeAsUpEnabled(displayHome)
            } else {
                // Intents built by getIntent always carry display_home_button, so this default
                // only applies to Intents built some other way.
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
        }

        // Throws IllegalArgumentException when the URI extra is missing, which is what makes the
        // later !! on uriString hold.
        requireNotNull(intent.getStringExtra("web_uri")) { "WebView URI not found!" }

        val uriString = intent.getStringExtra("web_uri")
        val contentString = intent.getStringExtra("WEB_VIEW_CONTENT")
        // After recreation the FragmentManager restores the existing fragment, so adding one only
        // on a fresh start avoids two stacked web views.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, WebViewFragment.newInstance(uriString!!, contentString))
                    .commit()
        }
    }

    /**
     * Display the default back arrow if the web view can go back, otherwise show the close button
     *
     * @param canGoBack
     */
    override fun onPageStarted(canGoBack: Boolean) {
        // Passing null restores the theme's default up indicator, which is the back arrow.
        if (canGoBack) {
            // Display the back arrow
            supportActionBar?.setHomeAsUpIndicator(null)
        } else {
            // Display the close button
            val upArrow = ContextCompat.getDrawable(this, R.drawable.icon_close)
            upArrow?.let {
                val color = ContextCompat.getColor(this, R.color.brarelia_lightgray)
                // SRC_ATOP tints only the icon's opaque pixels light gray and keeps its shape.
                upArrow.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                supportActionBar?.setHomeAsUpIndicator(upArrow)
            }
        }
    }

    override fun onBackPressed() {
        // Casting to a nullable type gives null when the container holds no fragment yet.
        val webViewFragment = supportFragmentManager.findFragmentById(R.id.container) as WebViewFragment?
        if (webViewFragment != null) {
            // Back walks the page history first and only closes the Activity once the web view has
            // nowhere left to go back to.
            if (webViewFragment.canGoBack()) {
                webViewFragment.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    companion object {

        /**
         * Presents a full screen web Activity asking to view the object represented by the given [Uri]
         */
        fun start(context: Context?, uri: Uri, content: String? = null, titleResId: Int = -1, title: String = "", displayHomeButton: Boolean = true) {
            context?.let {
                context.startActivity(getIntent(context, title, titleResId, uri, content, displayHomeButton))
            }
        }

        /**
         * Builds the Intent for a full screen web Activity asking to view the object represented by the given [Uri]
         */
        private fun getIntent(context: Context, title: String, titleResId: Int, uri: Uri, content: String?, displayHomeButton: Boolean): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                // Only set values become extras, so onCreate's hasExtra checks treat an unset
                // title as absent; for example, start(ctx, uri) with the defaults puts neither
                // title extra.
                if (titleResId != -1) {
                    putExtra("title_res_id", titleResId)
                }
                if (title.isNotEmpty()) {
                    putExtra("TITLE", title)
                }
                putExtra("web_uri", uri.toString())
                putExtra("display_home_button", displayHomeButton)
                content?.let {
                    putExtra("WEB_VIEW_CONTENT", content)
                }
            }
        }
    }
}
