/*
 * Decides when the payments address warning appears on the client edit screen. It acts only when
 * payments are onboarded, and records through preferenceStore that the warning was seen for this
 * document.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client

import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import javax.inject.Inject
import javax.inject.Named

class DocumentClientEditPresenter @Inject constructor(
        private val view: DocumentClientEditContract.View,
        @Named("PerDocument") private val preferenceStore: PreferenceStore,
        private val paymentsOnboarded: Boolean,
        documentKey: String // document key to differentiate documents
) : DocumentClientEditContract.Presenter {

    /**
     * The key embeds documentKey, so each document has its own flag, which is false until set.
     */
    private var userHasSeenAddressWarningForThatDocument by DelegatedPreference(preferenceStore, "HAS_SEEN_ADDRESS_WARNING_FOR_$documentKey", false)

    override fun startPresenting() {
        // With onboarding on and the flag false, the warning shows and the flag becomes true, so a
        // later start for the same document shows nothing.
        if (paymentsOnboarded && !userHasSeenAddressWarningForThatDocument) {
            view.showAddressWarningForPayments()
            userHasSeenAddressWarningForThatDocument = true
        }
    }

    override fun onAddressWarningDismissClicked() {
        view.hideAddressWarningForPayments()
    }

    override fun onExistingClientSelected(client: Client) {
        if (!paymentsOnboarded) {
            return
        }

        // isBlank also matches whitespace, so an address1 of "  " still shows the warning. Either
        // branch marks the warning as seen.
        if (client.address.address1.isBlank()) {
            view.showAddressWarningForPayments()
        } else {
            view.hideAddressWarningForPayments()
        }
        userHasSeenAddressWarningForThatDocument = true
    }
}
