/*
 * Base for root entities; a null id means not yet saved remotely.
 */
package com.valvalio.android.brarelia.domain.base

abstract class Aggregate : Entity() {
    fun isSavedRemotely(): Boolean {
        return id != null
    }
}
