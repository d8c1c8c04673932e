/*
 * Retrofit endpoint that PUTs a SessionBumpRequest as the body; the Completable reports only
 * success or failure.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.PUT

interface SessionBumpClient {
    @PUT("/api/v6/%user_id%/users/session_bump")
    fun sessionBump(@Body sessionBumpRequest: SessionBumpRequest): Completable
}
