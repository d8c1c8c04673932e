package com.valvalio.android.brarelia.infrastructure.time

/**
 * Provides an interface to fetching the current time.
 */
interface WallClock {

	/**
	 * Returns the time in milliseconds since the Unix Epoch (compatible with
	 * [java.util.Date.getTime]).
	 */
	fun now(): Long

}
