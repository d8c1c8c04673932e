/*
 * Holds a company name and a transmission method, which Gson serializes under the short keys c and
 * u.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import com.google.gson.annotations.SerializedName

data class ShareCompanyObject(
    @SerializedName("c") private val companyName: String,
    @SerializedName("u") private val methodOfTransmission: String
)
