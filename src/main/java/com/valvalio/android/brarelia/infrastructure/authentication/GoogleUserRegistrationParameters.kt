/*
 * User part of a Google registration, with a nullable token and a required non-null tradeId.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class GoogleUserRegistrationParameters(
        val token: String?,
        val provider: String,
        val registrationSource: String,
        val tradeId: Long
)
