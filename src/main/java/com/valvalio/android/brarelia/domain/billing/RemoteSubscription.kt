/*
 * Holds one subscription record with its plan, account and Joda-Time timestamps.
 */
package com.valvalio.android.brarelia.domain.billing

import org.joda.time.DateTime

/**
 * Only validTill, cancellationDate and renewalFailureReason may be null; every other field must be
 * supplied.
 */
data class RemoteSubscription(
  val id: Long,
  val planProviderId: Long,
  val providerSubscriptionId: String,
  val subscribedAt: DateTime,
  val validTill: DateTime?,
  val cancellationDate: DateTime?,
  val renewalFailureReason: String?,
  val plan: RemoteUserSubscriptionPlan,
  val account: RemoteAccount
)
