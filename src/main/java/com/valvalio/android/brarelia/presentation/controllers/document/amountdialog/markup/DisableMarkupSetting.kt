package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Settings for disabling the markup option, with an optional tooltip.
 */
@Parcelize
class DisableMarkupSetting(
    val hideAmountMarkup: Boolean = false,
    val showTooltip: Boolean = false,
    val tooltipText: String = "",
    val tooltipType: TooltipType = TooltipType.TooltipType1
) : Parcelable {
    /**
     * By default the markup option stays visible and no tooltip shows. This enum picks which
     * tooltip variant is used.
     */
    enum class TooltipType {
        TooltipType1,
        TooltipType2
    }
}
