/*
 * Converts Joda DateTime values to and from ISO-8601 JSON strings for Gson. Reading picks a parser
 * from the string's length and falls back to Joda's general DateTime.parse when no length matches
 * or the chosen parser rejects the text. Writing always prints without milliseconds. JSON null
 * maps to a null DateTime both ways.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.ISODateTimeFormat

object DateTimeTypeAdapter : TypeAdapter<DateTime>() {
    /**
     * The length of a millisecond string with a "Z" zone, such as "2020-01-01T00:00:00.000Z" (24
     * characters).
     */
    private const val DATE_TIME_LENGTH: Int = 24
    private const val DATE_TIME_NO_MILLIS_LENGTH: Int = 19

    /**
     * Built on first use and then reused for every read.
     */
    private val isoDateTimeParser: DateTimeFormatter by lazy { ISODateTimeFormat.dateTime() }
    private val isoDateTimeNoMillisParser: DateTimeFormatter by lazy { ISODateTimeFormat.dateTimeNoMillis() }
    override fun write(writer: JsonWriter, value: DateTime?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // Milliseconds are dropped here, so a value written and then read back loses its
        // sub-second part.
        writer.value(ISODateTimeFormat.dateTimeNoMillis().print(value))
    }

    override fun read(reader: JsonReader): DateTime? {
        when (reader.peek()) {
            JsonToken.STRING -> {
                val dateTimeAsString: String  = reader.nextString()

                try {
                    // For example, "2020-01-01T00:00:00.000Z" has length 24 and goes to
                    // isoDateTimeParser; a longer offset form such as "+01:00" goes to
                    // DateTime.parse.
                    return when (dateTimeAsString.length) {
                        DATE_TIME_NO_MILLIS_LENGTH -> isoDateTimeNoMillisParser.parseDateTime(dateTimeAsString)
                        DATE_TIME_LENGTH -> isoDateTimeParser.parseDateTime(dateTimeAsString)
                        else -> DateTime.parse(dateTimeAsString)
                    }
                } catch (e: IllegalArgumentException) {
                    // Any IllegalArgumentException from the length-chosen parser gets a second try
                    // here, and this call may itself throw.
                    return DateTime.parse(dateTimeAsString)
                }
            }
            JsonToken.NULL -> {
                reader.nextNull()
                return null
            }
            else -> {}
        }
        // Reached for every token other than STRING or NULL; nothing was consumed, so peek() still
        // reports that token.
        throw IllegalStateException("DateTimeTypeAdapter encountered non-string JsonType: " + reader.peek())
    }
}
