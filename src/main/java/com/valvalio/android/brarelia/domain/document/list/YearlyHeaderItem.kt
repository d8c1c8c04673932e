/*
 * An item that can carry a year header and is grouped by groupByDate.
 */
package com.valvalio.android.brarelia.domain.document.list

import org.joda.time.DateTime

interface YearlyHeaderItem {
    val createdAt: DateTime
    val groupByDate: DateTime
    var yearHeader: Int?
}
