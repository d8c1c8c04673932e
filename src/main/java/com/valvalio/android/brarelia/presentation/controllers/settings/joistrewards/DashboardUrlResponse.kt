/*
 * Envelope whose data holds the DashboardUrl, or null when the response omits it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

data class DashboardUrlResponse(val data: DashboardUrl? = null)
