/*
 * Declares the remote operations for one aggregate type, with results wrapped in ResourceEnvelope.
 * All of them except cacheKey default to throwing UnsupportedOperationException, so an
 * implementation overrides only what its endpoint supports.
 */
package com.valvalio.android.brarelia.data

import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import io.reactivex.Completable
import io.reactivex.Single

interface AggregateClient<TAggregate : Aggregate> {
    fun list(mostRecentlySent: String) : Single<ResourceListEnvelope<TAggregate>> {
        throw UnsupportedOperationException()
    }

    /**
     * This is the only member with no default. RestAggregateDataSource passes it, with the sync
     * state store, to GetAllPaginationStrategy.
     */
    fun cacheKey(): String

    fun get(id: Long) : Single<ResourceEnvelope<TAggregate>> {
        throw UnsupportedOperationException()
    }

    fun create(aggregate: ResourceEnvelope<TAggregate>) : Single<ResourceEnvelope<TAggregate>> {
        throw UnsupportedOperationException()
    }

    fun update(id: Long, aggregate: ResourceEnvelope<TAggregate>) : Single<ResourceEnvelope<TAggregate>> {
        throw UnsupportedOperationException()
    }

    fun delete(id: Long) : Completable {
        throw UnsupportedOperationException()
    }
}
