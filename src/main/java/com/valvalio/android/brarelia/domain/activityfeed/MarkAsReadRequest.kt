/*
 * Request body holding the UTC ISO-8601 cutoff for marking activities read.
 */
package com.valvalio.android.brarelia.domain.activityfeed

data class MarkAsReadRequest (val markUpTo: String)
