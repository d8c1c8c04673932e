/*
 * Wraps a single API resource under an entity field; covariant in T.
 */
package com.valvalio.android.brarelia.infrastructure.networking

class ResourceEnvelope<out T : Any>(val entity: T)
