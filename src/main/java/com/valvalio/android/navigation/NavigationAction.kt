/*
 * Builds the Intents used to open app screens and help center pages. App screens are implicit
 * intents matched by an action string and limited to this app's package. Web view screens also
 * carry a URL and a title resource id. Help center screens are built with Zendesk Guide builders
 * that always hide the contact-us button and conversations menu.
 */
package com.valvalio.android.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.valvalio.android.core.R
import zendesk.support.guide.ArticleUiConfig
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.HelpCenterUiConfig
import zendesk.support.guide.ViewArticleActivity

/**
 * Label filter applied only by helpCenterActivity, so the listing shows articles carrying these
 * labels.
 */
internal val SUPPORTED_LABELS = listOf("kbhelpdisplay")

/**
 * Config for article screens opened from a help center listing, so articles also hide contact-us.
 */
internal fun articleConfigBuilder(): ArticleUiConfig.Builder {
    return ViewArticleActivity.builder()
        .withContactUsButtonVisible(false)
}

internal fun helpCenterConfigBuilder(): HelpCenterUiConfig.Builder {
    return HelpCenterActivity.builder()
        .withContactUsButtonVisible(false)
        .withShowConversationsMenuButton(false)
}

object NavigationAction {

    /**
     * Setting the package means only an activity in this app can resolve the action. setFlags
     * replaces all flags rather than adding to them, and a null flag leaves the intent with none.
     */
    private fun internalIntent(
        context: Context,
        action: String,
        flag: Int? = null
    ): Intent {
        val intent = Intent(action).setPackage(context.packageName)
        flag?.let { intent.setFlags(flag) }
        return intent
    }

    /**
     * Whatever int the caller passes is set as the complete flag set, whatever the parameter name
     * implies.
     */
    fun initializationActivity(context: Context, flagActivityClearTop: Int): Intent {
        return internalIntent(
            context = context,
            action = "brarelia.action.InitializationActivity",
            flag = flagActivityClearTop
        )
    }

    fun brareliaProEliteActivity(context: Context, bundle: Bundle): Intent {
        return internalIntent(
            context = context,
            action = "brarelia.action.BrareliaProEliteActivity"
        ).apply { putExtras(bundle) }
    }

    fun itemEditActivity(context: Context, bundle: Bundle?): Intent {
        val intent = internalIntent(
            context = context,
            action = "brarelia.action.ItemEditActivity"
        )
        // This extra is written before the bundle, so a bundle holding the same key overrides the
        // true value.
        intent.putExtra("create_item_for_change_orders", true)
        bundle?.let { intent.putExtras(it) }
        return intent
    }

    fun getSendEmailIntent(context: Context, bundle: Bundle): Intent {
        return internalIntent(
            context = context,
            action = "brarelia.action.SendEmailActivity"
        ).apply { putExtras(bundle) }
    }

    fun termsOfServiceActivity(context: Context): Intent {
        val intent = internalIntent(context = context, action = "brarelia.action.WebViewActivity")
        val url = context.getString(R.string.url_terms_of_service)
        // The URL goes in as a String, not a Uri parcelable, so readers must fetch it as a string.
        intent.putExtra("web_uri", Uri.parse(url).toString())
        intent.putExtra("title_res_id", R.string.about_terms_of_service)
        return intent
    }

    /**
     * Unlike the other web view screens, the URL comes from the caller rather than a string
     * resource.
     */
    fun unSubscribeActivity(context: Context, url: String): Intent {
        val intent = internalIntent(context = context, action = "brarelia.action.WebViewActivity")
        intent.putExtra("web_uri", Uri.parse(url).toString())
        intent.putExtra("title_res_id", R.string.cancel_subscription)
        return intent
    }

    fun privacyPolicyActivity(context: Context): Intent {
        val intent = internalIntent(context = context, action = "brarelia.action.WebViewActivity")
        val url = context.getString(R.string.url_privacy_policy)
        intent.putExtra("web_uri", Uri.parse(url).toString())
        intent.putExtra("title_res_id", R.string.about_privacy_policy)
        return intent
    }

    fun limHelpCenterArticle(context: Context): Intent {
        val intent = internalIntent(context = context, action = "brarelia.action.WebViewActivity")
        val url = context.getString(R.string.url_help_center_lim_article)
        intent.putExtra("web_uri", Uri.parse(url).toString())
        intent.putExtra("title_res_id", R.string.help_center)
        return intent
    }

    /**
     * The full help center opens with categories collapsed and filtered to SUPPORTED_LABELS. The
     * article config is passed so articles opened from it keep contact-us hidden.
     */
    fun helpCenterActivity(context: Context): Intent {
        return helpCenterConfigBuilder()
            .withCategoriesCollapsed(true)
            .withLabelNames(SUPPORTED_LABELS)
            .intent(context, articleConfigBuilder().config())
    }

    /**
     * Only the given category's articles are listed. The extra flag is added after Zendesk builds
     * the intent, so it travels alongside the builder's own extras.
     */
    fun helpCenterCategory(context: Context, helpCenterCategory: HelpCenterCategory): Intent {
        val intent = helpCenterConfigBuilder()
            .withArticlesForCategoryIds(listOf(helpCenterCategory.id))
            .intent(context, articleConfigBuilder().config())
        intent.putExtra("hide_help_fragment", true)
        return intent
    }

    /**
     * The roles are reversed here: the article builder makes the intent, and the help center
     * config is passed as the secondary config.
     */
    fun helpCenterArticle(context: Context, helpCenterArticle: HelpCenterArticle): Intent {
        val intent = ViewArticleActivity.builder(helpCenterArticle.id)
            .withContactUsButtonVisible(false)
            .intent(context, helpCenterConfigBuilder().config())
        intent.putExtra("hide_help_fragment", true)
        return intent
    }

    /**
     * doc_type holds the isEstimate Boolean, not a type code. Because changeOrderId is nullable,
     * Kotlin stores it as a boxed Serializable, so a null is stored as null rather than as a long.
     */
    fun documentSignatureActivity(
        context: Context,
        isEstimate: Boolean,
        documentId: Long,
        changeOrderId: Long? = null
    ): Intent {
        val intent = internalIntent(context = context, action = "brarelia.action.DocumentSignatureActivity")
        intent.putExtra("doc_type", isEstimate)
        intent.putExtra("doc_id", documentId)
        intent.putExtra("change_order_id", changeOrderId)
        return intent
    }
}
