/*
 * Merges several badge sources into one flag that is on while any source is on.
 */
package com.valvalio.android.brarelia.domain.badge

import io.reactivex.Observable

class CompositeBadgingService(private val badgingServices: List<BadgingService>) : BadgingService() {
    /**
     * A new stream is built on each access and emits only after every source has emitted. Repeated
     * values are dropped, so going from [false,true] to [true,true] still yields a single true.
     */
    override val state: Observable<Boolean>
        get() =
            Observable.combineLatest(
                    badgingServices.map{it.state},
                    { it.any { it as Boolean } })
                .distinctUntilChanged()

    override fun dismissBadge() {
        throw UnsupportedOperationException()
    }
}
