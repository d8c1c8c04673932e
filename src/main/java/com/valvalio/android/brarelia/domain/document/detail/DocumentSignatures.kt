/*
 * Pairs two optional signature URLs, one for the contact and one for the user, and either may be
 * null.
 */
package com.valvalio.android.brarelia.domain.document.detail

import java.net.URL

data class DocumentSignatures(val contactSignatureUrl: URL?, val userSignatureUrl: URL?)
