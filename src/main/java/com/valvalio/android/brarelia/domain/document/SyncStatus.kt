/*
 * Sync states. Gson reads and writes each constant as its lowercase @SerializedName value, for
 * example "retrying" for RETRYING.
 */
package com.valvalio.android.brarelia.domain.document

import com.google.gson.annotations.SerializedName

enum class SyncStatus {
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
