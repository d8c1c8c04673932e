/*
 * Carries feature flags, currently only whether financing is enabled.
 */
package com.valvalio.android.brarelia.domain.user

data class UserFeature(
        val financingEnabled: Boolean
)
