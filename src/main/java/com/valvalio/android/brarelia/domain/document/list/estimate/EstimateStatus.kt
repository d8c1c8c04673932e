/*
 * Estimate statuses used as list filters; each reports its lowercase name, so PENDING gives
 * "pending".
 */
package com.valvalio.android.brarelia.domain.document.list.estimate

import com.valvalio.android.brarelia.domain.document.list.ListFilter
import java.util.Locale

enum class EstimateStatus : ListFilter {
    PENDING, APPROVED, DECLINED, UNKNOWN;

    override fun toString(): String = super.toString().toLowerCase(Locale.ROOT)

    override fun filterName(): String = toString()
}
