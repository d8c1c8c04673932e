package com.valvalio.android.brarelia.domain.quickbooks

/**
 * Lists the states a sync can report: processing, succeeded or failed.
 */
enum class SyncStatus {
    PROCESSING,
    SUCCEEDED,
    FAILED
}
