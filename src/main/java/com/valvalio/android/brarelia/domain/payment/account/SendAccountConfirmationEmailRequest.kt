/*
 * Request body for the confirmation email endpoint, carrying only the provider id.
 */
package com.valvalio.android.brarelia.domain.payment.account

class SendAccountConfirmationEmailRequest(val paymentsProviderId: Long): Any()
