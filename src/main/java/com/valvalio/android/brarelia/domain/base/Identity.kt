/*
 * Requires implementers to expose a nullable, mutable Long identifier.
 */
package com.valvalio.android.brarelia.domain.base

interface Identity {
    var id: Long?
}
