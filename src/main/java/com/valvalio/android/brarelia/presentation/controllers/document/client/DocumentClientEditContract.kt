/*
 * Pairs a View that only toggles the payments address warning with a Presenter that the fragment
 * starts and that reacts to warning dismissal and to existing-client selection.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client

import com.valvalio.android.brarelia.domain.client.Client

/**
 * MVP contract for [DocumentClientEditFragment].
 */
interface DocumentClientEditContract {
    interface View {
        fun showAddressWarningForPayments()
        fun hideAddressWarningForPayments()
    }

    interface Presenter {
        fun startPresenting()
        fun onAddressWarningDismissClicked()
        fun onExistingClientSelected(client: Client)
    }
}
