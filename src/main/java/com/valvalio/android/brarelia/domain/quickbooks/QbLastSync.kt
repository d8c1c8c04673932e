/*
 * Outcome of the most recent sync: status, error messages and time.
 */
package com.valvalio.android.brarelia.domain.quickbooks

import org.joda.time.DateTime

data class QbLastSync(
    val status: SyncStatus,
    val errors: List<String>,
    val syncTime: DateTime
) {

    /**
     * Each check compares status with one SyncStatus constant by equality.
     */
    fun hasSucceeded() = status == SyncStatus.SUCCEEDED

    fun hasFailed() = status == SyncStatus.FAILED

    fun isInProgress() = status == SyncStatus.PROCESSING
}
