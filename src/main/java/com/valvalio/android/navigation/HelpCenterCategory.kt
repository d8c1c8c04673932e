/*
 * Fixed help center category ids, consumed by NavigationAction.helpCenterCategory.
 */
package com.valvalio.android.navigation

sealed class HelpCenterCategory(val id: Long) {
    object PaymentsFaq : HelpCenterCategory(360001045534L)
    object HoFiFaq : HelpCenterCategory(360001047013L)
}
