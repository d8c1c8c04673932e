/*
 * Retrofit-backed repository that creates the terms client once and passes acceptance straight
 * through to it.
 */
package com.valvalio.android.brarelia.domain.tos

import io.reactivex.Completable

import retrofit2.Retrofit

class TermsOfServiceRemoteRepository(
        restAdapter: Retrofit
) : TermsOfServiceRepository {
    private val termsOfServiceNetworkClient: TermsOfServiceNetworkClient =
            restAdapter.create(TermsOfServiceNetworkClient::class.java)

    override fun acceptCurrentToS(): Completable {
        return termsOfServiceNetworkClient.acceptCurrentToS()
    }
}
