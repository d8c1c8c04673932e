/*
 * Gson-mapped dashboard link read from JSON key "url", null when absent.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import com.google.gson.annotations.SerializedName

data class DashboardUrl(@SerializedName("url") val url: String? = null)
