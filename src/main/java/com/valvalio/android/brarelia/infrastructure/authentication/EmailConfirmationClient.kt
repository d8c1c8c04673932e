/*
 * Retrofit endpoint that asks the server to resend the confirmation email; the Completable signals
 * success or failure and carries no value.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import io.reactivex.Completable

import retrofit2.http.POST

interface EmailConfirmationClient {
    /**
     * The path holds a literal %user_id% token rather than a Retrofit {} parameter, so the method
     * takes no arguments and sends no body.
     */
    @POST("/api/v7/%user_id%/users/resend_confirmation_email")
    fun sendConfirmationEmail(): Completable
}
