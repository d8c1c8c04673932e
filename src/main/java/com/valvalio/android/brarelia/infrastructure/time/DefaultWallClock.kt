/*
 * Supplies the current time from the system clock in epoch milliseconds.
 */
package com.valvalio.android.brarelia.infrastructure.time

class DefaultWallClock : WallClock {

	override fun now(): Long {
		return System.currentTimeMillis()
	}

}
