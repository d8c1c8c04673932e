/*
 * Holds the advertising identifier for analytics. It starts from the value saved in the preference
 * store and asks Google Play services for a fresh one as soon as it is constructed. A successful
 * lookup replaces the held value and saves it again, while an error sets it to an empty string.
 * get() returns whatever is held when it is called.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

import android.annotation.SuppressLint
import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import unnamed.autoRetry

@SuppressLint("CheckResult")
open class AdvertisingIdUtils @Inject constructor(context: Context, private val preferenceStore: PreferenceStore) {
    private var advertisingId: String = ""

    init {
        advertisingId = ""
        // Without a saved value the id stays empty until the lookup succeeds.
        if (preferenceStore.hasStoredValue(KEY_SHARED_PREFERENCE_ADVERTISING_ID)) {
            advertisingId = preferenceStore.getString(KEY_SHARED_PREFERENCE_ADVERTISING_ID, "")!!
        }

        Single
            .fromCallable {
                // A null info or null id becomes an empty string, which the success branch also
                // saves.
                AdvertisingIdClient.getAdvertisingIdInfo(context)?.id ?: ""
            }
            .autoRetry()
            .observeOn(Schedulers.io())
            .subscribeBy(onError = {
                advertisingId = ""
            }) {
                advertisingId = it
                preferenceStore.setString(KEY_SHARED_PREFERENCE_ADVERTISING_ID, advertisingId)
            }
    }

    open fun get(): String {
        return advertisingId
    }

    companion object {
        private const val KEY_SHARED_PREFERENCE_ADVERTISING_ID = "ADVERTISING_CLIENT_ID"
    }
}
