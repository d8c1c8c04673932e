/*
 * Fixed help center article ids, opened through NavigationAction.helpCenterArticle.
 */
package com.valvalio.android.navigation

sealed class HelpCenterArticle(val id: Long) {
    object QuickBooksFaq : HelpCenterArticle(115002635814L)
    object ReportsFaq : HelpCenterArticle(360043413833L)
    object PayPalLearnMore : HelpCenterArticle(360053158214L)
    object PayPalFaq : HelpCenterArticle(360050066154L)
}
