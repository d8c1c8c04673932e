/*
 * Sync states with the lowercase names Gson reads and writes, so JSON "failed" maps to FAILED.
 */
package com.valvalio.android.brarelia.domain.document.list

import com.google.gson.annotations.SerializedName

enum class QuickbooksSyncStatus {
    @SerializedName("waiting")
    WAITING,
    @SerializedName("processing")
    PROCESSING,
    @SerializedName("succeeded")
    SUCCEEDED,
    @SerializedName("failed")
    FAILED,
    @SerializedName("retrying")
    RETRYING,
    @SerializedName("none")
    NONE
}
