/*
 * Lets Kotlin String fields stay non-null across JSON. A JSON null reads as an empty string, and
 * an empty string writes as JSON null, so the two round-trip into each other.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class NonNullStringAdapter : TypeAdapter<String>() {
    /**
     * Any non-empty value is written unchanged.
     */
    override fun write(writer: JsonWriter, value: String) {
        when (value) {
            "" -> writer.nullValue()
            else -> writer.value(value)
        }
    }

    override fun read(reader: JsonReader): String {
        when (reader.peek()) {
            JsonToken.STRING -> return reader.nextString()
            JsonToken.NULL -> {
                reader.nextNull()
                return ""
            }
            else -> {}
        }
        // Numbers, booleans, arrays and objects are all rejected here rather than converted to
        // text.
        throw IllegalStateException("NonNullableStringTypeAdapter encounted non string value: " + reader.peek())
    }
}
