/*
 * Exposes the remote sync status as a one-item Observable by unwrapping the reply.
 */
package com.valvalio.data.remote.domain.quickbooks

import com.valvalio.android.brarelia.data.DataSource
import com.valvalio.android.brarelia.domain.quickbooks.QbStatus
import io.reactivex.Observable

class RemoteSyncStatusDataSource(private val networkClient: QuickbooksSyncNetworkClient) : DataSource<QbStatus> {

  /**
   * Unlike the settings source, errors are not replaced and reach subscribers.
   */
  override fun get(): Observable<QbStatus> {
    return networkClient.getStatus().map { it.status }.toObservable()
  }
}
