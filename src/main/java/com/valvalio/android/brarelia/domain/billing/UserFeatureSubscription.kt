/*
 * Records one subscription held with a plan provider as an immutable value, embedding the full
 * plan it covers.
 */
package com.valvalio.android.brarelia.domain.billing

import org.joda.time.DateTime

/**
 * All three dates and the renewal failure reason are nullable, so readers must handle them being
 * unset.
 */
data class UserFeatureSubscription(val id: Long,
                                   val planProviderId: Long,
                                   val providerSubscriptionId: String,
                                   val subscribedAt: DateTime?,
                                   val validTill: DateTime?,
                                   val cancellationDate: DateTime?,
                                   val renewalFailureReason: RenewalFailureReason?,
                                   val plan: UserFeaturePlan)
