/*
 * Lists the rows of the settings screen, each with an icon resource, a title resource and a badge
 * flag. textId and badgeVisible are vars on enum constants. A change made anywhere is therefore
 * seen by every user of that constant for the life of the process.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.valvalio.android.R

enum class Setting constructor(
        @DrawableRes val iconId: Int,
        @StringRes var textId: Int,
        var badgeVisible: Boolean = false
) {
    /**
     * Every entry passes false for the badge, which is the same as the default.
     */
    PAYPAL_ONBOARDING(R.drawable.ic_paypal_background, R.string.set_up_in_app_paypal_payments, false),

    MY_ACCOUNT(R.drawable.ic_user_profile, R.string.account, false),
    BRARELIA_PRO(R.drawable.ic_brarelia_pro, R.string.brarelia_pro, false),
    BRARELIA_REWARDS(R.drawable.ic_brarelia_rewards, R.string.brarelia_rewards, false),
    WEPAY_PAYMENTS(R.drawable.ic_payments, R.string.in_app_payments, false),
    /**
     * Shares its icon and title with WEPAY_PAYMENTS; only the constant tells them apart.
     */
    PAYPAL_PAYMENTS(R.drawable.ic_payments, R.string.in_app_payments, false),
    REPORTS(R.drawable.ic_report, R.string.reports, false),

    // company info
    MY_COMPANY(R.drawable.ic_company_info, R.string.my_company, false),
    PREFERENCES(R.drawable.ic_preferences, R.string.settings, false),
    DOC_SETTINGS(R.drawable.ic_doc_settings, R.string.documents_settings, false),
    QUICKBOOKS(R.drawable.ic_quickbooks, R.string.quickbooks, false),

    HOME_FINANCING(R.drawable.ic_bank_finances, R.string.home_financing, false),

    // items and markup
    ITEMS(R.drawable.ic_items, R.string.items_title, false),
    ITEM_MARKUP(R.drawable.ic_markup, R.string.markup_for_items, false),

    // support and help
    HELP(R.drawable.ic_help, R.string.help, false),
    ABOUT(R.drawable.ic_about, R.string.about, false),

}
