/*
 * Wraps a list of remote user features under a single features property.
 */
package com.valvalio.android.brarelia.domain.billing

data class GetFeaturesResponse(val features: List<RemoteUserFeature>)
