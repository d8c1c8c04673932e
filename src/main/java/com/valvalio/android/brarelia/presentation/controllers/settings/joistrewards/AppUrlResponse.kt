/*
 * Envelope whose data field holds the AppUrl, or null when the JSON lacks it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

data class AppUrlResponse(
    val data: AppUrl? = null
)
