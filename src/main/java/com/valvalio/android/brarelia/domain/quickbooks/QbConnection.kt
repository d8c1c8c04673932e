/*
 * Wraps a single flag telling whether the connection is authenticated.
 */
package com.valvalio.android.brarelia.domain.quickbooks

data class QbConnection(
        val authenticated: Boolean
)
