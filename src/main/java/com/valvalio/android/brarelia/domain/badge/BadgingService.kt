/*
 * Base type for a badge source: an observable on/off flag that can be dismissed.
 */
package com.valvalio.android.brarelia.domain.badge

import io.reactivex.Observable

abstract class BadgingService {
    abstract val state: Observable<Boolean>
    abstract fun dismissBadge()
}
