package com.valvalio.data.remote.domain.document

import com.google.gson.annotations.SerializedName
import com.valvalio.android.brarelia.domain.base.Entity
import java.math.BigDecimal

class PaymentRequest(
    var index: Int,
    var amount: BigDecimal?,
    var percent: BigDecimal?,
    var label: String,
    var requestType: String) : Entity() {

    var paymentRequestableId: Long? = null
    var paymentRequestableType: String? = null
    /**
     * Sent as _destroy; toRemote copies it from the domain item's deleted flag.
     */
    @SerializedName("_destroy")
    var markForDeletion = false
}
