/*
 * Describes one billable feature as an immutable value, bundling its subscribed flag, offering
 * plans, enabled features and grace-period day counts.
 */
package com.valvalio.android.brarelia.domain.billing

import org.joda.time.DateTime

/**
 * Kotlin derives equality and copy from all nine constructor fields.
 */
data class UserFeature(val id: Long,
                       val name: String,
                       val label: String,
                       val subscribed: Boolean,
                       val plans: List<FeaturePlan>,
                       val enables: List<EnabledFeature>,
                       val gracePeriodDays: Int,
                       val graceDaysLeft: Int,
                       val effectiveDate: DateTime)
