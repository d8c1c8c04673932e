package com.valvalio.android.brarelia.domain.document

/**
 * Delivery state of a document email; UNKNOWN has no delivery meaning given.
 */
enum class EmailStatus {
    SENT, // email was sent to recipient
    UNSENT, // email was NOT sent to recipient
    OPENED, // email was opened by recipient
    DELAYED, // delivery to recipient was delayed
    BOUNCED, // email was not delivered to recipient
    UNKNOWN,
}
