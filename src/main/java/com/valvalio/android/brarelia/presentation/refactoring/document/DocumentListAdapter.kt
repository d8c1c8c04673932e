/*
 * Base adapter for paginated lists of documents. Each construction passes the shared formatting
 * service, currency service and a monthly header date formatter to DocumentListViewHolder before
 * any rows are bound.
 */
package com.valvalio.android.brarelia.presentation.refactoring.document

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.refactoring.base.PaginatedListAdapter
import java.util.Locale
import org.joda.time.format.DateTimeFormatterBuilder

abstract class DocumentListAdapter<V : DocumentListViewHolder>(
    listType: DocumentListType,
    limitResult: Int?,
    formattingService: DataFormattingService,
    currencyService: CurrencyService,
    retryCallback: () -> Unit
) : PaginatedListAdapter<DocumentList.Item, V>(listType = listType,
    limitResult = limitResult,
    retryCallback = retryCallback) {

    init {
        // Produces the monthly header text: the month name, a space, then the year printed with
        // exactly four digits; the US locale makes the month names English whatever the device
        // language is.
        val dateTimeFormatter = DateTimeFormatterBuilder()
            .appendMonthOfYearText()
            .appendLiteral(" ")
            .appendYear(4, 4)
            .toFormatter()
            .withLocale(Locale.US)
        // Runs on every adapter construction, so the latest adapter built passes its own services
        // to DocumentListViewHolder.
        DocumentListViewHolder.initialize(formattingService = formattingService,
            currencyService = currencyService,
            monthlyHeaderItemFormatter = dateTimeFormatter)
    }

    override val loaderLayoutResource: Int = R.layout.view_estimate_loader


}
