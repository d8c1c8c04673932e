/*
 * Accepts Instagram handles rather than links, and strips a single leading "@" when fixing text.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.brarelia.R

class InstagramLinkValidator(override val errorResource: Int = R.string.error_social_link_instagram) : SocialLinkValidator(errorResource) {

    private val hasAnyWhiteSpaceMatcher = Regex(".*\\s+.*")

    override fun isValid(text: String): Boolean =
        text.isBlank() || !text.contains("instagram.com", ignoreCase = true) && doesNotHaveSpaces(text)

    private fun doesNotHaveSpaces(text: String) = !hasAnyWhiteSpaceMatcher.matches(text)

    override fun fixText(text: String): String =
        if (text.startsWith("@")) text.removePrefix("@")
        else text
}
