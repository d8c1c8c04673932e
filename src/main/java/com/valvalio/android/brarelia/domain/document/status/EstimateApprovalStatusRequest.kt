/*
 * Outer request body placing the status under a data field.
 */
package com.valvalio.android.brarelia.domain.document.status

data class EstimateApprovalStatusRequest(val data: EstimateApprovalStatus)
