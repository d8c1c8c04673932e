/*
 * Adapts the Retrofit interface RetrofitDelegate to the generic AggregateClient<User> contract, so
 * that RestAggregateDataSource can fetch, update and delete the user resource. list and create
 * throw UnsupportedOperationException.
 */
package com.valvalio.android.brarelia.domain.user

import com.valvalio.android.brarelia.data.AggregateClient
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import com.valvalio.android.brarelia.infrastructure.networking.ResourceListEnvelope
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT

open class UserNetworkClient(
        private val delegate: UserNetworkClient.RetrofitDelegate
) : AggregateClient<User> {

    override fun list(mostRecentlySent: String): Single<ResourceListEnvelope<User>> {
        throw UnsupportedOperationException()
    }

    /**
     * The id is not sent, because the request path has no argument for it.
     */
    override fun get(id: Long): Single<ResourceEnvelope<User>> =
            delegate.getUser()

    override fun create(aggregate: ResourceEnvelope<User>): Single<ResourceEnvelope<User>> {
        throw UnsupportedOperationException()
    }

    /**
     * Only the envelope goes into the request body, and the id is dropped, as it is in delete
     * below.
     */
    override fun update(id: Long, aggregate: ResourceEnvelope<User>): Single<ResourceEnvelope<User>> =
            delegate.updateUser(aggregate)

    override fun delete(id: Long): Completable =
            delegate.deleteUser()

    /**
     * Fixed key reported to callers of cacheKey; it never varies with the id.
     */
    override fun cacheKey(): String =
            "users"

    /**
     * Retrofit builds the implementation from these annotations. The %user_id% segment is not a
     * Retrofit {} path parameter, so no method argument fills it.
     */
    interface RetrofitDelegate {

        @GET("/api/v7/%user_id%/users")
        fun getUser(): Single<ResourceEnvelope<User>>

        @PUT("/api/v7/%user_id%/users")
        fun updateUser(@Body user: ResourceEnvelope<User>): Single<ResourceEnvelope<User>>

        @DELETE("/api/v7/%user_id%/users/delete_account")
        fun deleteUser(): Completable

    }
}
