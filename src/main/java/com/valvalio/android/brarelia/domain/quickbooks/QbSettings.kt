/*
 * Sync settings list, read by Gson from the JSON key "sync".
 */
package com.valvalio.android.brarelia.domain.quickbooks

import com.google.gson.annotations.SerializedName

data class QbSettings(
    @SerializedName("sync")
    val sync: List<QbSync>)
