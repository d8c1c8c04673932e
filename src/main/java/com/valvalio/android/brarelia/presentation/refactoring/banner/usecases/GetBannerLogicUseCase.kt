/*
 * Picks the banner to show at a location. Banner definitions are parsed from banners.json on first
 * use and filtered to those listing the location. Each is paired with the logic object chosen by
 * its showLogic. The eligibility Maybes then run in list order, and the last one that emits is
 * returned, subscribed on the io scheduler.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import android.content.Context

import com.valvalio.android.brarelia.infrastructure.serialization.JsonParser
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner.Logic.*
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banners

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class GetBannerLogicUseCase(
        context: Context,
        private val invoiceOverdueLogic: InvoiceOverdueBannerLogic,
        private val paymentsRequiredLogic: PaymentsRequiredBannerLogic,
        private val brareliaProBannerLogic: BrareliaProBannerLogic,
        private val brareliaProQBUpgradeBannerLogic: BrareliaProQBUpgradeBannerLogic,
        private val brareliaEliteIntroBannerLogic: BrareliaEliteIntroBannerLogic,
        private val documentUsageLimitBannerLogic: DocumentUsageLimitBannerLogic,
        private val settingsUsageLimitBannerLogic: SettingsUsageLimitBannerLogic,
        private val settingsBrareliaProEliteBannerLogic: SettingsBrareliaProEliteBannerLogic,
        private val settingsBrareliaRewardsBannerLogic: SettingsBrareliaRewardsBannerLogic,
        private val invoiceBrareliaRewardsBannerLogic: InvoiceBrareliaRewardsBannerLogic
) {

    /**
     * Parsed once per instance. The first access happens while execute assembles the chain, so it
     * runs on the calling thread rather than on the io scheduler.
     */
    private val bannersData: Banners by lazy {
        JsonParser.read(context, "banners.json", Banners::class.java)
    }

    fun execute(bannerLocation: BannerLocation): Maybe<Pair<Banner, BannerLogicUseCase>> {
        return bannersData
            .data
            .filter { banner ->
                banner.locations.any { it == bannerLocation }
            }
            .map { filteredBanner ->
                when (filteredBanner.showLogic) {
                    INVOICE_OVERDUE -> invoiceOverdueLogic
                    PAYMENTS_REQUIRED_ACTIONS_CONFIRM_ACCOUNT,
                    PAYMENTS_REQUIRED_ACTIONS_COMPLETE_KYC,
                    PAYMENTS_REQUIRED_ACTIONS_CONNECT_BANK -> paymentsRequiredLogic
                    BRARELIA_PRO -> brareliaProBannerLogic
                    BRARELIA_PRO_QB_UPGRADE -> brareliaProQBUpgradeBannerLogic
                    BRARELIA_ELITE -> brareliaEliteIntroBannerLogic
                    DOCUMENT_USAGE_LIMIT -> documentUsageLimitBannerLogic
                    SETTINGS_USAGE_LIMIT -> settingsUsageLimitBannerLogic
                    SETTINGS_BRARELIA_ELITE -> settingsBrareliaProEliteBannerLogic
                    SETTINGS_BRARELIA_REWARDS -> settingsBrareliaRewardsBannerLogic
                    INVOICE_BRARELIA_REWARDS -> invoiceBrareliaRewardsBannerLogic
                    else -> null
                }?.let { logic: BannerLogicUseCase ->
                    logic.eligibleToShow(filteredBanner).map { banner ->
                        banner to logic
                    }
                }
            }
            .filterNotNull()
            .run {
                // concat subscribes to each Maybe in list order, and lastElement keeps the final
                // emission. If banners A then B are both eligible, B is returned; if none is
                // eligible, the Maybe completes empty.
                Maybe.concat(this)
                    .lastElement()
                    .subscribeOn(Schedulers.io())
            }
    }
}
