/*
 * Lists the main screen tabs, and their declaration order sets each tab's position.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

enum class MainActivityTab {
    Estimates,
    Invoices,
    Clients,
    Payments,
    Settings,
    ActivityFeed;

    companion object {
        /**
         * Matches the position against ordinals, so any value outside 0 to 5 makes first throw
         * NoSuchElementException.
         */
        fun from(position: Int): MainActivityTab = values()
                .first { it.ordinal == position }
    }
}
