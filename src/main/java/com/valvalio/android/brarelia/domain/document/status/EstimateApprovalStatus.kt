/*
 * Inner payload object holding the estimate status being sent.
 */
package com.valvalio.android.brarelia.domain.document.status

import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus

data class EstimateApprovalStatus(val approvalStatus: EstimateStatus)
