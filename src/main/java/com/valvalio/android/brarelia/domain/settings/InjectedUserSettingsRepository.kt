/*
 * Keeps a single user-settings row in an ORMLite table in step with the server and broadcasts new
 * values. importFromServer and save write the server's reply locally and push it into
 * changesSubject; the shared-preferences methods neither write the table nor emit.
 */
package com.valvalio.android.brarelia.domain.settings

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import javax.inject.Inject

class InjectedUserSettingsRepository @Inject constructor(
        private val networkClient: UserSettingsNetworkClient,
        private val userSettingsDao: Dao<UserSettings, Long>,
        private val scheduler: Scheduler
): UserSettingsRepository {

    /**
     * BehaviorSubject replays the latest settings to each new subscriber; toSerialized serializes
     * onNext calls made from different threads.
     */
    private val changesSubject: Subject<UserSettings> = BehaviorSubject.create<UserSettings>().toSerialized()
    override val changes: Observable<UserSettings> = changesSubject.distinctUntilChanged()

    override fun importFromServer(): Single<Unit> {
        return networkClient
                .getUserSettings()
                .map { userSettingsEnvelope ->
                    userSettingsDao.createOrUpdate(userSettingsEnvelope.entity)
                    userSettingsEnvelope.entity
                }
                .flatMap { get() }
                .doOnSuccess { changesSubject.onNext(it) }
                .map { Unit }
                .subscribeOn(scheduler)
    }

    override fun getIfAvailable(): Maybe<UserSettings> =
            Maybe.defer {
                val storedUserSettings = userSettingsDao.queryForAll()

                // An empty table completes the Maybe; more than one row makes single() throw,
                // which errors it.
                if (storedUserSettings.count() == 0)
                    Maybe.empty()
                else
                    Maybe.just(storedUserSettings.single())
            }.subscribeOn(scheduler)

    override fun get(): Single<UserSettings> =
            Single.defer {
                Single.just(userSettingsDao.queryForAll().single())
            }.subscribeOn(scheduler)

    override fun hasLocally(): Single<Boolean> =
            Single.defer {
                Single.just(userSettingsDao.countOf() > 0)
            }.subscribeOn(scheduler)

    override fun fetch(): Observable<UserSettings> {
        // Emits the stored row first when exactly one exists, then the server-refreshed row;
        // concat starts the import only after the local part completes.
        return Observable.concat(
            Observable.defer { userSettingsDao.queryForAll().singleOrNull()?.let { Observable.just(it) } ?: Observable.empty() },
            importFromServer().flatMap { get() }.toObservable()
        ).subscribeOn(scheduler)
    }

    override fun save(settings: UserSettings): Single<UserSettings> {
        // The server's reply, not the argument, is written locally and emitted; on a network error
        // neither happens.
        return networkClient.updateUserSettings(ResourceEnvelope(settings))
                .map { original ->
                    userSettingsDao.createOrUpdate(original.entity)
                    changesSubject.onNext(original.entity)
                    original.entity
                }
                .subscribeOn(scheduler)
    }

    override fun getUserSharedPreferences(): Single<Map<String, Any>> {
        return networkClient.getUserSettings()
                .map { it.entity.sharedPreferences }
    }

    override fun saveUserSharedPreferences(userSharedPreferences: Map<String, Any>): Single<Map<String, Any>> {
        // The record read by get() carries the new preferences to the server; the reply is neither
        // stored nor emitted on changes.
        return get()
            .flatMap { userSettings ->
                userSettings.sharedPreferences = userSharedPreferences
                networkClient.updateUserSettings(ResourceEnvelope(userSettings)).map { it.entity.sharedPreferences }
            }
    }
}
