/*
 * Lets the fragment drive a bottom sheet owned by its host. The host supplies the behavior, the
 * default methods set its expanded or collapsed state, and the rest are hooks for the host.
 */
package com.valvalio.android.payments.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

interface PayPalBottomSheetListener {
    val bottomSheetBehavior: BottomSheetBehavior<View>
    fun onBottomSheetExpanded() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun onBottomSheetCollapsed() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
    fun clickBottomSheetActionHeader()
    fun showPayPalBottomSheet()
    fun hidePayPalBottomSheet()
    fun addBottomSheetFragment() {}
}
