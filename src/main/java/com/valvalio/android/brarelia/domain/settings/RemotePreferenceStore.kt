package com.valvalio.android.brarelia.domain.settings

import android.content.Context
import android.content.SharedPreferences
import com.valvalio.android.brarelia.infrastructure.storage.LocalPreferenceStore
import com.valvalio.android.logging.log

/**
 * Preferences kept with the user's settings on the server. A local copy answers reads; initialize
 * replaces it with the server's map, and every write is stored locally and then sent as the whole
 * map. Whole numbers are kept as longs, since the server's JSON does not tell ints from longs.
 */
class RemotePreferenceStore private constructor(
    private val sharedPreferences: SharedPreferences,
    private val userSettingsRepository: InjectedUserSettingsRepository
) : LocalPreferenceStore(sharedPreferences) {

    constructor(context: Context, userSettingsRepository: InjectedUserSettingsRepository) :
        this(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE), userSettingsRepository)

    override fun initialize() {
        userSettingsRepository.getUserSharedPreferences().subscribe({ remote ->
            val editor = sharedPreferences.edit().clear()
            remote.forEach { (key, value) ->
                when (value) {
                    is Boolean -> editor.putBoolean(key, value)
                    is Number -> if (value.toDouble() % 1.0 == 0.0) editor.putLong(key, value.toLong()) else editor.putString(key, value.toString())
                    else -> editor.putString(key, value.toString())
                }
            }
            editor.apply()
        }, { log.e(it, "Could not load the remote preferences.") })
    }

    override fun getInt(key: String, defaultValue: Int?): Int? = getLong(key, defaultValue?.toLong())?.toInt()

    override fun setInt(key: String, value: Int?) = setLong(key, value?.toLong())

    override fun setString(key: String, value: String?) {
        super.setString(key, value)
        push()
    }

    override fun setLong(key: String, value: Long?) {
        super.setLong(key, value)
        push()
    }

    override fun setBoolean(key: String, value: Boolean?) {
        super.setBoolean(key, value)
        push()
    }

    override fun removeStoredValue(key: String) {
        super.removeStoredValue(key)
        push()
    }

    private fun push() {
        val values: Map<String, Any> = sharedPreferences.all.filterValues { it != null }.mapValues { it.value!! }
        userSettingsRepository.saveUserSharedPreferences(values)
            .subscribe({ }, { log.e(it, "Could not save the remote preferences.") })
    }

    companion object {
        private const val PREFERENCES_NAME = "remote_preferences"
    }
}
