/*
 * An item that can carry a year-month header and is grouped by groupByDate.
 */
package com.valvalio.android.brarelia.domain.document.list

import org.joda.time.DateTime
import org.joda.time.YearMonth

interface MonthlyHeaderItem {
    val createdAt: DateTime
    val groupByDate: DateTime
    var header: YearMonth?
}
