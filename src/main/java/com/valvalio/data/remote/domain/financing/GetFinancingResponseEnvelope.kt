/*
 * Outer response object nesting the financing data under its financing field.
 */
package com.valvalio.data.remote.domain.financing

class GetFinancingResponseEnvelope(val financing: GetFinancingResponse)
