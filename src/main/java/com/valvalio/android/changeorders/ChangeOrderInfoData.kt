/*
 * Carries the change order's date as edit data, built from a ChangeOrder by copying its
 * changeOrderDate into issuedAt.
 */
package com.valvalio.android.changeorders

import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import org.joda.time.LocalDate

data class ChangeOrderInfoData(val issuedAt: LocalDate) : DocumentEditData {
    companion object {
        fun from(changeOrderModel: ChangeOrder): ChangeOrderInfoData {
            return ChangeOrderInfoData(
                changeOrderModel.changeOrderDate
            )
        }
    }
}
