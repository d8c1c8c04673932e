/*
 * Gson reply model whose status object is read from the quickbooks_status key.
 */
package com.valvalio.data.remote.domain.quickbooks

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.quickbooks.QbStatus

data class QuickbooksStatusResponse(@SerializedName("quickbooks_status") val status: QbStatus)
