/*
 * Converts Joda LocalDate values to and from JSON strings for Gson. Plain dates are parsed
 * directly, and full date-time strings are reduced to their date. JSON null maps to a null
 * LocalDate both ways.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.joda.time.DateTime
import org.joda.time.LocalDate

object LocalDateTypeAdapter : TypeAdapter<LocalDate>() {
    override fun write(writer: JsonWriter, value: LocalDate?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // LocalDate.toString prints the ISO date form, such as "2020-01-31".
        writer.value(value.toString())
    }

    override fun read(reader: JsonReader): LocalDate? {
        when (reader.peek()) {
            JsonToken.STRING -> {
                val dateTimeAsString = reader.nextString()

                // A string with a time part, such as "2020-01-31T10:00:00Z", is rejected by
                // LocalDate.parse and handled by the fallback below.
                return try {
                    LocalDate.parse(dateTimeAsString)
                } catch (e: IllegalArgumentException) {
                    // The date is taken in the zone of the parsed DateTime.
                    DateTime.parse(dateTimeAsString).toLocalDate()
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                return null
            }
            else -> {}
        }
        // Thrown for every token other than STRING or NULL.
        throw IllegalStateException("DateTimeTypeAdapter encountered non-string JsonType: " + reader.peek())
    }
}
