/*
 * Calendar-day checks on Joda DateTime that cut both times to start of day, so Monday 23:00 to
 * Tuesday 01:00 counts as one day.
 */
package com.valvalio.android.brarelia.lib

import org.joda.time.DateTime
import org.joda.time.Days

fun DateTime.daysAfter(daysCount: Int, nowInMillis: Long): Boolean {
	val now = DateTime(nowInMillis)
	return Days.daysBetween(this.withTimeAtStartOfDay(), now.withTimeAtStartOfDay()).days >= daysCount
}

/**
 * Reads the device clock itself, unlike daysAfter, which takes the current time as an argument.
 */
fun DateTime.isToday(): Boolean = Days.daysBetween(this.withTimeAtStartOfDay(), DateTime.now()
										   .withTimeAtStartOfDay()).days == 0
