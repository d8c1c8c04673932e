/*
 * A parcelable enum of payment provider actions, each mapped to a snake_case JSON value.
 */
package com.valvalio.android.brarelia.domain.payment.account

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class PaymentProviderAction : Parcelable {
    /**
     * Gson reads and writes these serialized names in place of the constant names.
     */
    @SerializedName("issue_invoice")
    ISSUE_INVOICE,

    @SerializedName("confirm_account")
    CONFIRM_ACCOUNT,

    @SerializedName("complete_kyc")
    COMPLETE_KYC,

    @SerializedName("connect_bank")
    CONNECT_BANK
}
