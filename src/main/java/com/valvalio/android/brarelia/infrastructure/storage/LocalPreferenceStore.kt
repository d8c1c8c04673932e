/*
 * Implements PreferenceStore over an Android SharedPreferences. Every write opens its own editor
 * and commits it with apply, so later reads see the change at once while the disk write runs in
 * the background.
 */
package com.valvalio.android.brarelia.infrastructure.storage

import android.content.SharedPreferences
import com.valvalio.android.logging.log

open class LocalPreferenceStore(private val sharedPreferences: SharedPreferences) : PreferenceStore {
    override fun getAllKeys(): MutableSet<String> = sharedPreferences.all.keys

    override fun getString(key: String, defaultValue: String?): String? = sharedPreferences.getString(key, defaultValue)

    /**
     * Checking contains first lets a null default come back for a missing key. The -1 below only
     * fills the required fallback argument, since the key is known to exist.
     */
    override fun getInt(key: String, defaultValue: Int?): Int? = if (sharedPreferences.contains(key)) {
        sharedPreferences.getInt(key, -1)
    } else {
        defaultValue
    }

    override fun getLong(key: String, defaultValue: Long?): Long? = if (sharedPreferences.contains(key)) {
        sharedPreferences.getLong(key, -1)
    } else {
        defaultValue
    }

    /**
     * Same pattern as getInt: false is only the required fallback for a key already known to be
     * present.
     */
    override fun getBoolean(key: String, defaultValue: Boolean?): Boolean? = if (sharedPreferences.contains(key)) {
        sharedPreferences.getBoolean(key, false)
    } else {
        defaultValue
    }

    /**
     * There is no null branch here because SharedPreferences treats putString with null the same
     * as removing the key.
     */
    override fun setString(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun setInt(key: String, value: Int?) {
        // A null value removes the key, so a later getInt returns the caller's default again.
        if (value == null) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            sharedPreferences.edit().putInt(key, value).apply()
        }
    }

    override fun setLong(key: String, value: Long?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            sharedPreferences.edit().putLong(key, value).apply()
        }
    }

    override fun setBoolean(key: String, value: Boolean?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply()
        } else {
            sharedPreferences.edit().putBoolean(key, value).apply()
        }
    }

    override fun hasStoredValue(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    override fun removeStoredValue(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Clears every key in the underlying SharedPreferences, including keys written outside this
     * class.
     */
    override fun clearAllPreferences() {
        log.v("Clearing preference store...")
        sharedPreferences.edit().clear().apply()
        log.v("done.")
    }
}
