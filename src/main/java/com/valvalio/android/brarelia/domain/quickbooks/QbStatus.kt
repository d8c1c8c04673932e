/*
 * Connection state with nullable last and next sync details; connection and lastSync are
 * reassignable.
 */
package com.valvalio.android.brarelia.domain.quickbooks

data class QbStatus(
    var connection: QbConnection,
    var lastSync: QbLastSync?,
    val nextSync: NextSync?
)
