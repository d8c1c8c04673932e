/*
 * Hosts the rewards web view fragment and sets up the action bar around it. start builds an Intent
 * carrying the URI, optional content, title and home-button flag, and onCreate reads them back,
 * requires the URI and adds the fragment once. As a BrareliaWebClient listener, onPageStarted
 * switches the up indicator between a tinted close icon and the default arrow, depending on
 * whether the page can go back.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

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

class BrareliaRewardsViewActivity : AppActivity(), BrareliaWebClient.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        // The title and the up button are set only when a title extra is present. With neither
        // extra, both are left untouched.
        if (intent.hasExtra(TITLE_RES_ID) || intent.hasExtra(TITLE)) {
            val titleId = intent.getIntExtra(TITLE_RES_ID, -1)

            // A resource id wins over a plain title. For example, start(ctx, uri, title =
            // "Rewards") stores only TITLE, getIntExtra falls back to -1, and the title becomes
            // "Rewards".
            title = if (titleId != -1) getString(titleId) else intent.getStringExtra(TITLE)

            if (intent.hasExtra(DISPLAY_HOME_BUTTON)) {
                // start always writes this extra, so the true default only matters for Intents
                // built elsewhere.
                val displayHomeButton = intent.getBooleanExtra(DISPLAY_HOME_BUTTON, true)
                supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeButton)
            } else supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // A missing URI fails fast with IllegalArgumentException during onCreate.
        val webViewUri = intent.getStringExtra(WEB_VIEW_URI) ?: throw IllegalArgumentException("WebView URI not found!")

        val webViewContent = intent.getStringExtra(WEB_VIEW_CONTENT)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, BrareliaRewardsWebViewFragment.newInstance(webViewUri, webViewContent))
                .commit()
        }
    }

    override fun onPageStarted(canGoBack: Boolean) {
        if (canGoBack) {
            // Once back navigation is possible, null makes the action bar fall back to its default
            // up indicator.
            supportActionBar?.setHomeAsUpIndicator(null)
        } else {

            // On a page that cannot go back, a close icon is shown instead of the arrow.
            val closeButton = ContextCompat.getDrawable(this, R.drawable.icon_close)

            closeButton?.let {

                val color = ContextCompat.getColor(this, R.color.iconButtonColor)

                // SRC_ATOP paints the color over the icon's opaque pixels only, so the icon keeps
                // its shape.
                it.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

                supportActionBar?.setHomeAsUpIndicator(it)
            }
        }
    }

    companion object {

        private const val TITLE_RES_ID = "title_res_id"

        private const val TITLE = "TITLE"

        private const val WEB_VIEW_URI = "web_uri"

        private const val DISPLAY_HOME_BUTTON = "display_home_button"

        private const val WEB_VIEW_CONTENT = "WEB_VIEW_CONTENT"

        fun start(
            context: Context?,
            uri: Uri,
            webViewContent: String? = null,
            titleResId: Int = -1,
            title: String = "",
            displayHomeButton: Boolean = true
        ) {
            // A null context does nothing and starts no activity.
            context?.let {
                val intent = getIntent(context, title, titleResId, uri, webViewContent, displayHomeButton)
                context.startActivity(intent)
            }
        }

        private fun getIntent(
            context: Context,
            title: String,
            titleResId: Int,
            uri: Uri,
            webViewContent: String?,
            displayHomeButton: Boolean
        ): Intent {
            val intent = Intent(context, BrareliaRewardsViewActivity::class.java)

            // -1 and an empty title mean "unset" and are left out of the Intent, so onCreate
            // treats them as absent.
            if (titleResId != -1) {
                intent.putExtra(TITLE_RES_ID, titleResId)
            }
            if (title.isNotEmpty()) {
                intent.putExtra(TITLE, title)
            }

            // The Uri travels as a String and is read back with getStringExtra.
            intent.putExtra(WEB_VIEW_URI, uri.toString())
            intent.putExtra(DISPLAY_HOME_BUTTON, displayHomeButton)

            webViewContent?.let {
                intent.putExtra(WEB_VIEW_CONTENT, it)
            }

            return intent
        }
    }
}
