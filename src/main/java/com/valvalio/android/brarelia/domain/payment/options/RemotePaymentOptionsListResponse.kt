/*
 * Top-level list response, in which Gson reads the document object from either an invoice or an
 * estimate key.
 */
package com.valvalio.android.brarelia.domain.payment.options

import com.google.gson.annotations.SerializedName

data class RemotePaymentOptionsListResponse(@SerializedName(value = "invoice", alternate = ["estimate"]) val document: RemotePaymentOptionsList)
