/*
 * Declares the remote operations for one aggregate type, with requests and responses wrapped in
 * resource envelopes.
 */
package com.valvalio.android.brarelia.domain.base

import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import io.reactivex.Single

abstract class AggregateClient<TAggregate : Aggregate> {
    abstract fun list(mostRecentlySent: String): Single<ResourceListEnvelope<TAggregate>>
    abstract fun get(id: Long): Single<ResourceEnvelope<TAggregate>>
    abstract fun create(aggregate: ResourceEnvelope<TAggregate>): Single<ResourceEnvelope<TAggregate>>
    /**
     * update takes the target id separately from the envelope that carries the new state.
     */
    abstract fun update(id: Long, aggregate: ResourceEnvelope<TAggregate>) : Single<ResourceEnvelope<TAggregate>>
    /**
     * delete also answers with an envelope of the aggregate type.
     */
    abstract fun delete(id: Long): Single<ResourceEnvelope<TAggregate>>
    abstract fun cacheKey(): String
}
