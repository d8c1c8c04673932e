/*
 * Shows a payments onboarding card whose state comes from the payment provider. start returns at
 * once once the completed card has been dismissed. Otherwise it subscribes to
 * paymentAccountNeedsManagement on the injected scheduler, and the lifecycle scope disposes of the
 * subscription. A value from the first callback is kept as the management URL and shows the
 * almost-complete state. The second callback picks between the all-completed card and hiding. The
 * dismissal flag is kept in preferenceStore under CLOSED_ALL_COMPLETED_KEY.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import okhttp3.OkHttpClient
import unnamed.subscribeBy

class PaymentsOnBoardingPresenter @Inject constructor(
    private val view: PaymentsOnBoardingContract.View,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val scheduler: Scheduler,
    private val errorService: IErrorService,
    private val preferenceStore: PreferenceStore,
    private val userPreferenceStore: PreferenceStore,
    private val analyticsTrackingService: AnalyticsTrackingService,
    private val paymentsProviderService: PaymentsProviderService,
    private val wallClock: WallClock,
    private val okHttpClient: OkHttpClient
) : PaymentsOnBoardingContract.Presenter {

    /**
     * Set only in the first subscribe callback of start. If onAlmostCompleteClicked runs before
     * that callback, reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var userManagementUrl: String

    /**
     * Stored in userPreferenceStore rather than preferenceStore, and false until written.
     */
    private var registerYourBusinessBadgeShown: Boolean by DelegatedPreference(
        userPreferenceStore,
        PAYMENTS_ONBOARDING_BADGE_SHOWN_KEY_SETTINGS_REGISTER_BUSINESS,
        false
    )
    private var connectYourBankBadgeShown: Boolean by DelegatedPreference(
        userPreferenceStore,
        PAYMENTS_ONBOARDING_BADGE_SHOWN_KEY_SETTINGS_CONNECT_YOUR_BANK,
        false
    )

    companion object {

        const val CLOSED_ALL_COMPLETED_KEY = "CLOSED_ALL_COMPLETED_KEY"

        const val PAYMENTS_ONBOARDING_BADGE_SHOWN_KEY_SETTINGS_REGISTER_BUSINESS =
            "payments_onboarding_badge_shown_settings_register_business"
        const val PAYMENTS_ONBOARDING_BADGE_SHOWN_KEY_SETTINGS_CONNECT_YOUR_BANK =
            "payments_onboarding_badge_shown_settings_connect_bank"
    }

    override fun start(showKyc: Boolean) {
        // True only after onSetUpCompleteDismissed. From then on start subscribes to nothing and
        // the view keeps whatever state it has.
        if (preferenceStore.getBoolean(CLOSED_ALL_COMPLETED_KEY, false)!!) {
            return
        }
        paymentsProviderService
            .paymentAccountNeedsManagement
            .observeOn(scheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                {
                    // The value is asserted non-null, so a null emission throws inside the
                    // callback.
                    userManagementUrl = it!!
                    view.showAlmostComplete()
                    view.reloadData()
                },
                {
                    onAccountManagementNotNeeded()
                }
            )
    }

    private fun onAccountManagementNotNeeded() {
        if (shouldShowAllCompleted()) {
            view.showAllCompleted()
        } else {
            view.hide()
        }
    }

    /**
     * Needs the key to be stored and set to false. A key never written hides the card, and a key
     * set to true never gets here because start returned early.
     */
    private fun shouldShowAllCompleted() = preferenceStore
        .hasStoredValue(CLOSED_ALL_COMPLETED_KEY) &&
        !preferenceStore.getBoolean(CLOSED_ALL_COMPLETED_KEY, false)!!

    /**
     * The index is ignored, so every click just reloads.
     */
    override fun onClick(index: Int) {
        view.reloadData()
    }

    override fun onAlmostCompleteClicked() {
        view.showManageAccount(userManagementUrl)
    }

    override fun onSetUpCompleteDismissed() {
        preferenceStore.setBoolean(CLOSED_ALL_COMPLETED_KEY, true)
        view.hide()
    }
}
