package com.valvalio.android.brarelia.domain.billing

enum class Frequency {
    Annual, Monthly, Unknown;

    /**
     * Name of this frequency as used in event properties.
     */
    fun toEventPropertyName(): String {
        // Exhaustive when, so a new constant won't compile until it gets an event name.
        return when (this) {
            Annual -> "annual"
            Monthly -> "monthly"
            Unknown -> "unknown"
        }
    }
}
