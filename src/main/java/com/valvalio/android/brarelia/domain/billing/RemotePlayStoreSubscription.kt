/*
 * Groups a plan provider id, purchase token and package name as one immutable value.
 */
package com.valvalio.android.brarelia.domain.billing

data class RemotePlayStoreSubscription(
  val planProviderId: Long,
  val purchaseToken: String,
  val packageName: String
)
