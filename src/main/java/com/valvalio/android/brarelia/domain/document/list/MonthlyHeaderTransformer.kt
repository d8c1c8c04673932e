package com.valvalio.android.brarelia.domain.document.list

import org.joda.time.YearMonth

class MonthlyHeaderTransformer {

    /**
     * Kept across calls, so a month headed on an earlier page is not headed again. Use one
     * instance per list.
     */
    private val headers: MutableSet<YearMonth> = LinkedHashSet()

    fun <D : MonthlyHeaderItem> transformList(items: List<D>): List<D> {
        items.toMutableList()
        //step 1 group by month
        val groupByMonth = items.groupBy {
            YearMonth(it.groupByDate.year, it.groupByDate.monthOfYear)
        }
        //mark the first item of each month not yet given a header
        groupByMonth.forEach { entry ->
            val firstItem = entry.value.first()
            val firstItemIndex = items.indexOf(firstItem)
            if (!headers.contains(entry.key)) {
                headers.add(entry.key)
                // Changes the item itself, and the returned list is the input list. Items in
                // months A, A, B head items 0 and 2.
                items[firstItemIndex].header = entry.key
            }
        }
        return items
    }
}
