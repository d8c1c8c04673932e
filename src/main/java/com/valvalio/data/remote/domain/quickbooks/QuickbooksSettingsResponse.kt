/*
 * Gson reply model whose settings object is read from the quickbooks_setting key.
 */
package com.valvalio.data.remote.domain.quickbooks

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.quickbooks.QbSettings

data class QuickbooksSettingsResponse(@SerializedName("quickbooks_setting") val settings: QbSettings)
