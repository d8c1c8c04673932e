/*
 * Holds the homeowner signature-visibility flag sent when creating a change order.
 */
package com.valvalio.android.brarelia.domain.changeorder

data class Homeowner(internal val showSignature: Boolean)
