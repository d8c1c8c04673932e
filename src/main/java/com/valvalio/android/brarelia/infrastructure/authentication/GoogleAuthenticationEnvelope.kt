/*
 * Outer wrapper of the Google sign-in reply, with the payload under data, which is null when
 * absent.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

data class GoogleAuthenticationEnvelope(
        val data: GoogleAuthenticationResponse? = null
)
