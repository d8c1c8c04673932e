/*
 * Converts the domain schedule to remote items with toRemote and lets Gson write them through the
 * PaymentRequests type.
 */
package com.valvalio.android.brarelia.infrastructure.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.data.remote.domain.document.PaymentRequests
import com.valvalio.data.remote.domain.document.toRemote
import java.lang.reflect.Type

/**
 * Writes a PaymentSchedule as the payment_requests array, deleted items flagged for deletion.
 */
class PaymentScheduleSerializer : JsonSerializer<PaymentSchedule> {
    /**
     * The converted items are copied into a fresh PaymentRequests. Serializing it under that type
     * rather than PaymentSchedule keeps the context from calling this serializer again.
     */
    override fun serialize(src: PaymentSchedule, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(PaymentRequests().apply { addAll(src.toRemote()) }, PaymentRequests::class.java)
}
