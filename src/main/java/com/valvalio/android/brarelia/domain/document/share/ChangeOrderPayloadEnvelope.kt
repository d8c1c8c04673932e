/*
 * Wraps a change-order message so Gson serializes it under a top-level "data" key.
 */
package com.valvalio.android.brarelia.domain.document.share

class ChangeOrderPayloadEnvelope(
        val data: ChangeOrderEmailMessage
)
