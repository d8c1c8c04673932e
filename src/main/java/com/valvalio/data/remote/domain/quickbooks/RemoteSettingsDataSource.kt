/*
 * Exposes the remote settings as a one-item Observable; any request or parse error becomes
 * settings with an empty list, so subscribers never receive an error.
 */
package com.valvalio.data.remote.domain.quickbooks

import com.valvalio.android.brarelia.data.DataSource
import com.valvalio.android.brarelia.domain.quickbooks.QbSettings
import io.reactivex.Observable

class RemoteSettingsDataSource(private val networkClient: QuickbooksSyncNetworkClient) : DataSource<QbSettings> {
  override fun get(): Observable<QbSettings> =
      networkClient.getSettings().map { it.settings }.toObservable().onErrorReturn { QbSettings(emptyList()) }
}
