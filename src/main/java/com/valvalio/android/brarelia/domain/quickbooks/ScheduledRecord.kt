package com.valvalio.android.brarelia.domain.quickbooks

/**
 * Holds a record type label with a count; equality compares both fields.
 */
data class ScheduledRecord(val type: String, val count: Int)
