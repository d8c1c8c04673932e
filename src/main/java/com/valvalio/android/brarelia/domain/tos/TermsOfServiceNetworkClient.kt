/*
 * Retrofit endpoint that marks the user's current terms accepted, with no body.
 */
package com.valvalio.android.brarelia.domain.tos

import io.reactivex.Completable

import retrofit2.http.PUT

interface TermsOfServiceNetworkClient {

    @PUT("/api/v7/%user_id%/terms_of_services/accept_current")
    fun acceptCurrentToS(): Completable
}
