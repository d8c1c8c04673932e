/*
 * Timer callback that ignores the emitted value and clicks the bottom sheet header when a bottom
 * sheet listener is set.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

internal class BottomSheetHeaderClick(
    private val overlayListener: PaymentMethodsOverlayListener
) : (Long?) -> Unit {
    override fun invoke(long: Long?) {
        overlayListener.fragment.bottomSheetListener?.clickBottomSheetActionHeader()
    }
}
