/*
 * Request body carrying the financing flag to set.
 */
package com.valvalio.data.remote.domain.financing

class UpdateFinancingRequest(val financingActive: Boolean)
