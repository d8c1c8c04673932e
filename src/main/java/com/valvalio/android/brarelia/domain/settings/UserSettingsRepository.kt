/*
 * Contract for a one-record user-settings store: local reads and presence check, server import and
 * save, a stream of changes, and access to the shared-preferences map.
 */
package com.valvalio.android.brarelia.domain.settings

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface UserSettingsRepository {

    val changes: Observable<UserSettings>

    fun importFromServer(): Single<Unit>
    fun getIfAvailable(): Maybe<UserSettings>
    fun get(): Single<UserSettings>
    fun fetch(): Observable<UserSettings>
    fun hasLocally(): Single<Boolean>
    fun save(settings: UserSettings): Single<UserSettings>

    fun getUserSharedPreferences(): Single<Map<String, Any>>
    fun saveUserSharedPreferences(userSharedPreferences: Map<String, Any>): Single<Map<String, Any>>

}
