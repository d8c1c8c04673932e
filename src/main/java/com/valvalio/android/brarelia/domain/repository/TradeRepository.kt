/*
 * A stream of trade lists offered to domain code.
 */
package com.valvalio.android.brarelia.domain.repository

import com.valvalio.android.brarelia.domain.settings.Trade
import io.reactivex.Observable

interface TradeRepository {

    val trades: Observable<List<Trade>>
}
