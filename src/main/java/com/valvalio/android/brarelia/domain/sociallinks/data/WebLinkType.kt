/*
 * The five kinds of link a company can list.
 */
package com.valvalio.android.brarelia.domain.sociallinks.data

enum class WebLinkType {
    WEBSITE, FACEBOOK, GOOGLE, INSTAGRAM, YELP
}
