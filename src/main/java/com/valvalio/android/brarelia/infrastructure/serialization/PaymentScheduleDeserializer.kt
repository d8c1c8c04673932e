package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.data.remote.domain.document.PaymentRequests
import com.valvalio.data.remote.domain.document.toDomain
import java.lang.reflect.Type

/**
 * Reads the payment_requests array into a PaymentSchedule.
 */
class PaymentScheduleDeserializer : JsonDeserializer<PaymentSchedule> {
    /**
     * Deserializing as PaymentRequests rather than typeOfT keeps the context from calling this
     * deserializer again for the same element.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PaymentSchedule =
        context.deserialize<PaymentRequests>(json, PaymentRequests::class.java).toDomain()
}
