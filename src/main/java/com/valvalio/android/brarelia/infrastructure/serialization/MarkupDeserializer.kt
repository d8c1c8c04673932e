package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import java.lang.reflect.Type

/**
 * Reads a line item's markup. Anything but an object (null, an empty array) and a markup the
 * server marks deleted both read as no markup.
 */
class MarkupDeserializer : JsonDeserializer<DocumentItem.Markup?> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DocumentItem.Markup? {
        if (!json.isJsonObject) return null
        val markup = context.deserialize<DocumentItem.Markup>(json, DocumentItem.Markup::class.java)
        return if (markup.deleted != 0) null else markup
    }
}
