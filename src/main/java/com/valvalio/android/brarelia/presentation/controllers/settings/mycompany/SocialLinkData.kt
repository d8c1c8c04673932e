/*
 * Each constant pairs a WebLinkType with an idle icon, an active icon that SocialLinkView shows
 * once a valid non-blank link is typed, a hint string and a validator. Facebook and Instagram use
 * their own validator subclasses, and the others share the default web URL check. SocialLinkView
 * chooses the constant from its linkType attribute.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.sociallinks.data.WebLinkType

/** Data for displaying a social link. */
enum class SocialLinkData(private val webLinkType: WebLinkType,
                          @DrawableRes val imageResource: Int,
                          @DrawableRes val activeImageResource: Int,
                          @StringRes val hintResource: Int,
                          val validator: SocialLinkValidator) {
    WEBSITE(WebLinkType.WEBSITE, R.drawable.ic_website, R.drawable.ic_website_pressed, R.string.my_company_item_website_hint, SocialLinkValidator()),
    FACEBOOK(WebLinkType.FACEBOOK, R.drawable.ic_social_fb, R.drawable.ic_facebook_link, R.string.my_company_item_facebook_hint, FacebookLinkValidator()),
    GOOGLE(WebLinkType.GOOGLE, R.drawable.ic_social_google, R.drawable.ic_google_link, R.string.my_company_item_google_hint, SocialLinkValidator()),
    INSTAGRAM(WebLinkType.INSTAGRAM, R.drawable.ic_social_instagram, R.drawable.ic_instagram_link, R.string.my_company_item_instagram_hint, InstagramLinkValidator()),
    YELP(WebLinkType.YELP, R.drawable.ic_social_yelp, R.drawable.ic_yelp_link, R.string.my_company_item_yelp_hint, SocialLinkValidator());
}
