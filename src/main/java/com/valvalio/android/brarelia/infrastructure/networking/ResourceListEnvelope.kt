/*
 * Wraps a page of resources with its optional pagination metadata.
 */
package com.valvalio.android.brarelia.infrastructure.networking

class ResourceListEnvelope<out T>(
    val resources: List<T>,
    val paginationMetadata: PaginationMetadata?
)
