/*
 * Holds the contractor signature-visibility flag sent when creating a change order.
 */
package com.valvalio.android.brarelia.domain.changeorder

data class Contractor(internal val showSignature: Boolean)
