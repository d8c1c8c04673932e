/*
 * A single link: its kind of web presence and its target string.
 */
package com.valvalio.android.brarelia.domain.sociallinks.data

data class LinksItem(
        val type: WebLinkType,
        val target: String
)
