package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Locale

/**
 * Writes enum constants as their lowercase names and reads them back ignoring case. A value that
 * names no constant reads as null, as with Gson's own enum adapter.
 */
class LowercaseEnumTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        @Suppress("UNCHECKED_CAST")
        val rawType = type.rawType as Class<T>
        if (!rawType.isEnum) return null

        val lowercaseToConstant = rawType.enumConstants.associateBy { toLowercase(it) }

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                if (value == null) out.nullValue() else out.value(toLowercase(value))
            }

            override fun read(reader: JsonReader): T? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return lowercaseToConstant[reader.nextString().toLowerCase(Locale.ROOT)]
            }
        }
    }

    private fun toLowercase(constant: Any?): String = (constant as Enum<*>).name.toLowerCase(Locale.ROOT)
}
