/*
 * Response body wrapper whose features field carries the user's feature flags.
 */
package com.valvalio.android.brarelia.domain.user

class GetFeaturesResponse(
        val features: UserFeature
)
