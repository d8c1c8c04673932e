/*
 * Decides whether a payments banner should be shown and records what the user does with it.
 * eligibleToShow first checks two preference entries keyed by the banner id: a seen flag and a
 * timestamp stored under the id plus "_last_appearance_ts". If those allow it, it maps the
 * banner's showLogic to an account action type and emits the banner only when the account's first
 * incomplete action is that type. Dismissing writes both preference entries. Clicks and dismissals
 * send analytics events only for the clients and items locations.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.payment.PaymentsModel
import com.valvalio.android.brarelia.domain.payment.usecases.WePayActionsUseCase
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.valvalio.android.brarelia.lib.daysAfter
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

import org.joda.time.DateTime

class PaymentsRequiredBannerLogic @Inject constructor(private val preferenceStore: PreferenceStore,
                                                      private val wePayActions: WePayActionsUseCase,
                                                      private val analyticsTrackingService: AnalyticsTrackingService,
                                                      private val wallClock: WallClock)
    : BannerLogicUseCase {

    companion object

    /**
     * A missing or null stored value counts as not seen.
     */
    private fun userHasSeenBanner(key: String): Boolean =
            preferenceStore.getBoolean(key, false) ?: false

    private fun setUserHasSeenBanner(key: String) = preferenceStore.setBoolean(key, true)

    /**
     * A missing or empty stored string gives null, so no dismissal time is known; any other string
     * is parsed as a DateTime.
     */
    private fun lastDismissed(key: String): DateTime? =
            "${key}_last_appearance_ts".let {
                preferenceStore.getString(it, "")?.let { string ->
                    if (string.isNotEmpty())
                        DateTime.parse(string)
                    else null
                }
            }

    /**
     * If an entry already exists under the key, it is set to an empty string, which lastDismissed
     * then reads as null; otherwise the current wall clock time is written.
     */
    private fun setLastDismissed(key: String) =
            "${key}_last_appearance_ts".let {
                if (preferenceStore.hasStoredValue(it))
                    preferenceStore.setString(it, "")
                else
                    preferenceStore.setString(it, DateTime(wallClock.now()).toString())
            }

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {

        if (userHasSeenBanner(banner.id)) {
            val timeDismissed = lastDismissed(banner.id)

            // A banner marked seen stays hidden unless a dismissal time was stored and
            // daysAfter(7, now) holds for it.
            if (timeDismissed == null || !timeDismissed.daysAfter(7, wallClock.now()))
                return Maybe.empty()
        }

        val actionTypeRequired: Enum<*> =
                when (banner.showLogic) {
                    Banner.Logic.PAYMENTS_REQUIRED_ACTIONS_CONFIRM_ACCOUNT -> PaymentsModel.Account.Action.Type.CONFIRM_EMAIL
                    Banner.Logic.PAYMENTS_REQUIRED_ACTIONS_COMPLETE_KYC -> PaymentsModel.Account.Action.Type.COMPLETE_REGISTRATION
                    Banner.Logic.PAYMENTS_REQUIRED_ACTIONS_CONNECT_BANK -> PaymentsModel.Account.Action.Type.CONNECT_BANK
                    else -> Banner.Logic.PAYMENTS_REQUIRED_ACTIONS_CONNECT_BANK
                }

        // The returned Maybe emits the banner only if the filter passes; otherwise it completes
        // empty.
        return wePayActions.execute()
                .filter { actions ->
                    // Show only while the first pending action is the required one; once it is behind us, mark the banner seen
                    val pending = actions.find { it.completedAt == null }
                    // The check compares ordinals across the two enums. A pending action with a
                    // lower ordinal than the required type keeps the banner hidden but not marked
                    // seen. A higher ordinal, or no pending action at all, marks the banner seen
                    // for good.
                    if (pending != null && pending.type.ordinal <= actionTypeRequired.ordinal) {
                        pending.type == actionTypeRequired
                    } else {
                        setUserHasSeenBanner(banner.id)
                        false
                    }
                }
                .map { banner }
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
        getEventSource(bannerLocation)?.let { source ->
            analyticsTrackingService.sendEvent(Event.PaymentsBanner.CtaClick(source))
        }
    }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        // Marking the banner seen is what makes the stored timestamp matter on the next
        // eligibleToShow call.
        setUserHasSeenBanner(banner.id)
        setLastDismissed(banner.id)
        getEventSource(bannerLocation)?.let { source ->
            analyticsTrackingService.sendEvent(Event.PaymentsBanner.DismissClick(source))
        }
    }


    /**
     * Any location other than clients or items gives null, so no analytics event is sent.
     */
    private fun getEventSource(bannerLocation: BannerLocation): Event.ListSource? =
            when(bannerLocation){
                BannerLocation.CLIENTS -> Event.ListSource.Clients
                BannerLocation.ITEMS -> Event.ListSource.Items
                else -> null
            }
}
