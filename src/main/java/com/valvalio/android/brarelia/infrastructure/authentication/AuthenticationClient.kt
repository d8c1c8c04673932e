/*
 * Retrofit interface for the sign-in, sign-up, Google single sign-on and password reset endpoints.
 * Each call posts its request object as the body. The Google calls use v8 paths and return an
 * envelope type rather than AuthenticationResponse. Password reset reports only success or
 * failure.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthenticationClient {
    @POST("/api/v6/sign_in")
    fun authenticate(@Body authRequest: AuthenticationRequest): Single<AuthenticationResponse>

    @POST("/api/v6/sign_up")
    fun register(@Body registrationRequest: RegistrationRequest): Single<AuthenticationResponse>

    @POST("/api/v8/sso_sign_in")
    fun authenticateWithGoogle(@Body googleAuthRequest: GoogleAuthenticationRequest): Single<GoogleAuthenticationEnvelope>

    @POST("/api/v8/sso_sign_up")
    fun registerWithGoogle(@Body googleRegistrationRequest: GoogleRegistrationRequest): Single<GoogleAuthenticationEnvelope>

    @POST("/api/v6/password")
    fun resetPassword(@Body resetPasswordRequest: ResetPasswordParameters): Completable
}
