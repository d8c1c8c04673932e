package com.valvalio.android.brarelia

/**
 * Severity levels of an [ApplicationError], from least to most severe.
 */
enum class Severity {
    /**
     * Declaration order sets the ordinal, so comparisons follow severity. Insert new levels in
     * order.
     */
    Irrelevant,
    Low,
    Medium,
    High,
    Fatal
}
