/*
 * Body for the settings update; Gson wraps the payload under the quickbooks_setting key.
 */
package com.valvalio.data.remote.domain.quickbooks

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.quickbooks.UpdateSettingsSync

data class UpdateSettingsRequest(@SerializedName("quickbooks_setting") val settings: UpdateSettingsSync)
