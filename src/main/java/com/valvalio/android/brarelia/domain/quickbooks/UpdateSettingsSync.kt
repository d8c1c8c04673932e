package com.valvalio.android.brarelia.domain.quickbooks

import com.google.gson.annotations.SerializedName

/**
 * Settings update body; Gson serializes its list under the "sync" key.
 */
data class UpdateSettingsSync(
        @SerializedName("sync") val sync: List<QbSync>
)
