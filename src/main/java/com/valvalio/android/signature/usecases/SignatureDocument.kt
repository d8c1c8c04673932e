/*
 * Carries each party's signature visibility and URL plus optional contract text.
 */
package com.valvalio.android.signature.usecases

import java.net.URL

data class SignatureDocument(
    val showContractor : Boolean,
    val showHomeOwner: Boolean,
    val contractorUrl: URL?,
    val homeOwnerUrl: URL?,
    val contractBody: String?
)
