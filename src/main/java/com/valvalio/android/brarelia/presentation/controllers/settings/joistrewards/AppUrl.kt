/*
 * Gson-mapped payload holding an optional URL (JSON key "URL") and script, each null when the key
 * is absent.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import com.google.gson.annotations.SerializedName

data class AppUrl(
    @SerializedName("URL")
    val url: String? = null,
    @SerializedName("script")
    val script: String? = null
)
