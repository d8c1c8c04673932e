/*
 * Exposes the data source's trade lists, each one re-sorted by name before it reaches subscribers.
 */
package com.valvalio.android.brarelia.domain.repository

import com.valvalio.android.brarelia.data.AggregateDataSource
import com.valvalio.android.brarelia.domain.settings.Trade
import io.reactivex.Observable

class DataTradeRepository(
        private val dataSource: AggregateDataSource<Trade>
) : TradeRepository {
    /**
     * Each read of this property builds a new mapped stream.
     */
    override val trades: Observable<List<Trade>>
        get() = dataSource
                .getAll()
                .map { trades -> trades.sortedBy { it.name } }
}
