package com.valvalio.android.payments.usecases

import com.valvalio.android.brarelia.domain.payment.PaymentsModel

/**
 * One variant is produced per PayPalBannerUseCase.execute call. Every riskHold it builds is false
 * when the account leaves it unset. Unknown also covers an empty payments list and any account
 * status other than PENDING or ACTIVE.
 */
sealed class PayPalBannerType {
    /*
    Intro:
        An introductory page explaining the PayPal offering, showing basics.
    @param PaypalIntroVersion: the intro version to show
    */
    data class Intro(val version: PaypalIntroVersion) : PayPalBannerType()

    /*
    OnBoarding:
        Prompting the user to complete the On Boarding process to Pay with PayPal
    @param PaypalIntroVersion: the intro version to show
    @param riskHold : if a user has activity that has triggered PayPal Risk Hold
    */
    data class OnBoarding(val version: PaypalIntroVersion, val riskHold: Boolean = false) : PayPalBannerType()

    /*
    ComingSoon:
        A message indicating that their Pay with PayPal account is coming soon
    @param userManagementUrl the payments provider url for user management
    @param riskHold : if a user has activity that has triggered PayPal Risk Hold
    */
    data class ComingSoon(val userManagementUrl: String?, val riskHold: Boolean) : PayPalBannerType()

    /*
    OnBoarded (Success)
        A Success page showing the PayPal payment option is active
    @param expressCheckoutSetting the account's express checkout setting
    @param userManagementUrl the payments provider url for user management
    @param riskHold : if a user has activity that has triggered PayPal Risk Hold
    */
    data class OnBoarded(
            val expressCheckoutSetting: PaymentsModel.Account.Setting?,
            val userManagementUrl: String?,
            val riskHold: Boolean
    ) : PayPalBannerType()

    /*
    Unknown
        Indicates there is an unknown state preventing from seeing PayPal
        * (possibly not available yet in the given user's locale)
    */
    object Unknown : PayPalBannerType()
}
