/*
 * Reads a bundled asset file into one string and turns it into an instance of the given class with
 * the application's Gson.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import android.content.Context
import com.valvalio.android.brarelia.presentation.BrareliaApplication

object JsonParser {
    /**
     * Fetched once, when JsonParser is first used, so the application's injector component must
     * already exist by then.
     */
    private val gson = BrareliaApplication.injectorComponent.provideGsonIn()

    fun <T> read(context: Context, jsonAssetFileName: String, clazz: Class<T>): T {
        val jsonAsString = context.assets.open(jsonAssetFileName).bufferedReader().use { it.readText() }
        return gson.fromJson(jsonAsString, clazz)
    }
}
