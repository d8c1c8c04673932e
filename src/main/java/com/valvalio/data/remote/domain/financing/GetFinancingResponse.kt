/*
 * Response body carrying a user id and whether financing is active.
 */
package com.valvalio.data.remote.domain.financing

class GetFinancingResponse(val userId: Long, val financingActive: Boolean)
