/*
 * Defines the QuickBooks sync data calls: streams for status and settings, completables that start
 * a sync or save settings, and a single subscription check.
 */
package com.valvalio.android.brarelia.domain.quickbooks

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface QuickbooksSyncRepository {

    fun getStatus(): Observable<QbStatus>

    fun initiateSync(): Completable

    fun getSettings(): Observable<QbSettings>

    fun updateSettings(settings: UpdateSettingsSync): Completable

    fun hasValidSubscription() : Single<Boolean>
}
