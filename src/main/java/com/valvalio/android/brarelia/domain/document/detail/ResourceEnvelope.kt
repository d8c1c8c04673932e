/*
 * Wraps one non-null entity of any type, and as a plain class it compares by identity, not
 * content.
 */
package com.valvalio.android.brarelia.domain.document.detail

class ResourceEnvelope<T : Any>(val entity: T)
