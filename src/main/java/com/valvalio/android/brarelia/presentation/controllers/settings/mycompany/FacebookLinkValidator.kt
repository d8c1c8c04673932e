/*
 * Validates Facebook links with the shared base rules and then normalises mobile links.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.brarelia.R

class FacebookLinkValidator(override val errorResource: Int = R.string.error_social_link_facebook) : SocialLinkValidator(errorResource) {

    override fun fixText(text: String): String =
        super.fixText(text).let {
            if (it.contains("m.facebook", ignoreCase = true)) it.replace("m.facebook", "facebook", ignoreCase = true)
            else it
        }
}
