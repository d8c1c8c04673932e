/*
 * Names subscription plan providers by string and maps a provider name back to its entry.
 */
package com.valvalio.android.brarelia.domain.billing

enum class NamedPlanProvider(val providerName: String) {
    PlayStore("play-store"),
    AppStore("app-store"),
    Stripe("stripe"),
    Unknown("unknown");


    companion object {
        /**
         * Returns the entry whose providerName equals name exactly, or Unknown when none matches.
         */
        fun fromName(name: String) : NamedPlanProvider {
            return NamedPlanProvider.values().firstOrNull { it.providerName == name } ?: Unknown
        }
    }

}
