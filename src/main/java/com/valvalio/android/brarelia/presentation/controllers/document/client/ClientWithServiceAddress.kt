package com.valvalio.android.brarelia.presentation.controllers.document.client

import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.client.Client

/**
 * Wrapper around [Client] that also preserves [serviceAddress] if [Client] receives
 * an update.
 */
data class ClientWithServiceAddress(
    var client: Client,
    val serviceAddress: Address
)
