/*
 * Contract for validating credentials, signing in or up with a password or Google token, and
 * managing the session. Network operations return Completables that run only when subscribed.
 * Validation, state checks and logout return directly.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import com.valvalio.android.brarelia.lib.ValidationNotification
import io.reactivex.Completable
import io.reactivex.Observable

interface AuthenticationService {

    val events: Observable<Event>

    fun validateLogin(loginUsername: String, loginPassword: String): ValidationNotification
    fun validateSignup(signupUsername: String, signupPassword: String): ValidationNotification
    fun validateEmail(email: String): ValidationNotification
    fun register(username: String, password: String, tradeId: Long): Completable
    fun login(username: String, password: String): Completable
    fun registerWithGoogle(token: String?, tradeId: Long): Completable
    fun loginWithGoogle(token: String?): Completable
    fun isAuthenticated(): Boolean
    fun logout()
    fun sessionBump(): Completable
    fun resetPassword(userEmail: String): Completable
    fun userIdentity(): Long?
    fun sendConfirmationEmail(): Completable

    /**
     * Sealed, so a when over events is exhaustive; Registered is its only case.
     */
    sealed class Event {
        /** Published when a user registers. */
        object Registered : Event()
    }
}
