/*
 * Sets yearHeader on the first item of each year by groupByDate, in list order, and returns the
 * same list.
 */
package com.valvalio.android.brarelia.domain.document.list

class YearlyHeaderTransformer {

    private val headers: MutableSet<Int> = LinkedHashSet()

    fun <D : YearlyHeaderItem> transformList(items: List<D>): List<D> {
        items.toMutableList()
        val groupByYear = items.groupBy {
            it.groupByDate.year
        }
        groupByYear.forEach { entry ->
            val firstItem = entry.value.first()
            val firstItemIndex = items.indexOf(firstItem)
            // Years persist across calls, so if page one headed 2023, the 2023 items in page two
            // get no header.
            if (!headers.contains(entry.key)) {
                headers.add(entry.key)
                items[firstItemIndex].yearHeader = entry.key
            }
        }
        return items
    }
}
