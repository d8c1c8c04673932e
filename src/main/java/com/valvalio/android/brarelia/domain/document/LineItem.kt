package com.valvalio.android.brarelia.domain.document

import android.os.Parcelable
import com.valvalio.android.brarelia.domain.document.detail.DocumentImage
import java.math.BigDecimal

/**
 * Parcelable so that items can be passed in Android bundles. Quantity may be null.
 */
interface LineItem : Parcelable {
    var price: BigDecimal
    var quantity: BigDecimal?
    var shouldSaveToMasterList: Boolean
    var name: String
    var notes: String
    val itemImages: List<DocumentImage>
}
