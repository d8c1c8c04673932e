package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.net.Uri
import android.util.Patterns

import androidx.annotation.StringRes

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.validation.Validator

open class SocialLinkValidator(@StringRes open val errorResource: Int = R.string.my_company_item_link_error) : Validator {
    /**
     * Blank text counts as valid, so the field may be left empty.
     */
    override fun isValid(text: String): Boolean = text.isBlank() || Patterns.WEB_URL.matcher(text).matches()

    override fun fixText(text: String): String {
        val uri = Uri.parse(text)
        return if ((uri.scheme == null && !text.isBlank()) || (uri.scheme != null && !uri.scheme.startsWith("http") && !uri.scheme.startsWith("https"))) {
            "https://$text"
        } else {
            text
        }
    }
}
