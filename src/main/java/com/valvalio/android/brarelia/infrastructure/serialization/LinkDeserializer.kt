/*
 * Builds a Link from a JSON object. It keeps href and method as strings and the optional "body" as
 * raw JSON text.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valvalio.android.brarelia.domain.payment.account.Link
import java.lang.reflect.Type

class LinkDeserializer: JsonDeserializer<Link> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Link {
        val jsonObject = json.asJsonObject
        val href = jsonObject["href"].asString
        val method = jsonObject["method"].asString
        // toString keeps the body as serialized JSON, so {"a":1} becomes the text {"a":1}, and a
        // missing key gives a null body.
        val body = jsonObject["body"]?.toString()
        return Link(
            href = href ?: "",
            method = method ?: "get",
            body = body
        )

    }
}
