/*
 * Upcoming scheduled sync: its Joda-Time start, frequency, record count and scheduled records.
 */
package com.valvalio.android.brarelia.domain.quickbooks

import org.joda.time.DateTime

data class NextSync(
        val scheduledFor: DateTime,
        val frequency: String,
        val totalCount: Int,
        val scheduledRecords: List<ScheduledRecord>
)
