/*
 * Outer request object nesting the flag under a financing field, matching the response shape.
 */
package com.valvalio.data.remote.domain.financing

class UpdateFinancingRequestEnvelope(val financing: UpdateFinancingRequest)
