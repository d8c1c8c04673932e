/*
 * Process-wide event bus over a PublishRelay: send pushes a BusEvent to current subscribers only,
 * so events sent before subscribing are not replayed.
 */
package com.valvalio.android.brarelia.lib

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable

object RxBus {
    private val bus: Relay<BusEvent> = PublishRelay.create()
    fun send(event: BusEvent) {
        bus.accept(event)
    }

    fun subscribe(): Observable<BusEvent> {
        return bus
    }
}
