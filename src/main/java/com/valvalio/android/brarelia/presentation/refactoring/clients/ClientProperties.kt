/*
 * Holds a client, its section title and the click listener for its list row.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import android.view.View
import com.valvalio.android.brarelia.domain.client.Client

class ClientProperties(
    private val sectionTitle: String,
    val client: Client,
    val onClickListener: View.OnClickListener) {
}
