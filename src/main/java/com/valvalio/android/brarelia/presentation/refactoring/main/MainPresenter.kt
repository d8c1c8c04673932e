/*
 * Drives the main screen. On create it checks whether the terms of service dialog is needed. On
 * each resume it follows the settings badge, picks the bottom navigation from the PayPal banner
 * type and the user's locale, and refreshes the activity feed badge. Results arrive on the main
 * scheduler, and AutoDispose ties each subscription to the lifecycle scope. A stored push flag
 * links incoming pushes to the activity badge, and the presenter clears it after each badge
 * lookup.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main

import android.os.Build
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.tos.ShowTermsOfServiceUseCase
import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRepository
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.activityfeed.usecases.ShowActivityTabBadgeUseCase
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.AppUrlResponse
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import unnamed.subscribeBy

class MainPresenter @Inject constructor(
    private val view: MainContract.View,
    private val showTermsOfServiceUseCase: ShowTermsOfServiceUseCase,
    private val termsOfServiceRepository: TermsOfServiceRepository,
    @Named("settings") private val settingsBadgeService: BadgingService,
    private val showActivityTabBadgeUseCase: ShowActivityTabBadgeUseCase,
    private val preferenceStore: PreferenceStore,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
    private val mainScheduler: Scheduler,
    private val getPaymentsViewModelUseCase: GetPaymentMethodViewModelUseCase,
    private val payPalBannerUseCase: PayPalBannerUseCase,
    private val backgroundScheduler: Scheduler,
    private val errorService: IErrorService,
    private val userSettingsRepository: UserSettingsRepository,
    private val brareliaRewardsRepository: BrareliaRewardsRepository
) : MainContract.Presenter {
    /**
     * Starts true, so assigning pushReceived only stores the flag until the first
     * updateActivityFeedBadge call lowers the guard. After that, each outside assignment also
     * refreshes the badge.
     */
    private var programmaticallySetByPresenter = true
    private var payPalNewUser = false

    override var pushReceived: Boolean = false
        /**
         * Reads the stored preference rather than the backing field, and treats a null result from
         * the store as false.
         */
        get () = preferenceStore.getBoolean("push_received", false) ?: false
        set (value) {
            // The guard stops recursion, because updateActivityFeedBadge itself assigns this
            // property. The new value is stored before the refresh, so the refresh reads it.
            preferenceStore.setBoolean("push_received", value)
            if (!programmaticallySetByPresenter) {
                updateActivityFeedBadge()
            }
            field = value
        }

    override fun onCreate() {
        // Shows the dialog only when the check emits true. A failure is just logged, so no dialog
        // appears.
        showTermsOfServiceUseCase.execute()
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Boolean>(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { showTermsOfService ->
                    if (showTermsOfService) { view.showTermsOfServiceDialog() }
                },
                onError = { this.log.e("Failed to check ToS w/ error: $it") }
            )
    }

    override fun onResume() {
        // Every emission of the badge state updates the settings badge until the lifecycle scope
        // ends, not just once per resume.
        settingsBadgeService.state
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Boolean>(lifecycleScopeProvider))
            .subscribeBy(
                onError = { this.log.e("Failed to load settings badge state: $it") },
                onNext = { view.showSettingsBadge(it) }
            )

        // If the banner use case completes empty, toSingle substitutes Unknown, so the zip still
        // emits and the navigation is still shown. Example: an empty banner with a CanadaEnglish
        // locale yields the pair (Unknown, true).
        val payPalAndLocale: Single<Pair<PayPalBannerType, Boolean>> =
            Single.zip(
                payPalBannerUseCase.execute(true).toSingle(PayPalBannerType.Unknown),
                northAmericaLocale(),
                { payPalBanner, showPaymentsTab -> payPalBanner to showPaymentsTab })

        // Only an Intro banner sets payPalNewUser, and any other type resets it to false on each
        // resume. The Boolean decides whether the payments tab is offered.
        payPalAndLocale
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Pair<PayPalBannerType, Boolean>>(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = { (bannerType, showPaymentsTab) ->
                    payPalNewUser = (bannerType is PayPalBannerType.Intro)
                    view.showBottomViewNavigation(bannerType, showPaymentsTab)
                },
                onError = { this.log.e("Failed to determine payments provider enabled: $it") }
            )

        // Runs on every resume and leaves the setter guard lowered, so pushes that arrive later
        // refresh the badge.
        updateActivityFeedBadge()
    }

    /**
     * Update the view's activity feed badge state.
     */
    private fun updateActivityFeedBadge() {
        // Reads the stored flag once and passes it to the use case. The flag is cleared below
        // right after subscribing, without waiting for the lookup's result.
        val pushReceived = this.pushReceived
        showActivityTabBadgeUseCase
            .execute(pushReceived)
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Boolean>(lifecycleScopeProvider))
            .subscribeBy(
                onError = { this.log.e("Failed to activity feed badge state: $it") },
                onSuccess = view::showActivityFeedBadge
            )

        // Once we've looked up the ActivityFeedBadge state we can clear the pushReceived flag.
        programmaticallySetByPresenter = true
        // The guard is raised while clearing so this call does not re-enter the method. It is
        // lowered again so later outside assignments trigger a refresh.
        this.pushReceived = false
        programmaticallySetByPresenter = false
    }

    override fun onTermsOfServiceAccepted() {
        // Both success and failure are only logged. The view is not told either way.
        termsOfServiceRepository
            .acceptCurrentToS()
            .subscribeOn(backgroundScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
            .subscribeBy(
                onError = { this.log.e("Failed to Accept TOS on BE") },
                onComplete = { this.log.d("Accepted TOS") }
            )
    }

    override fun onTermsOfServiceDismissed() {
        showTermsOfServiceUseCase.dismiss()
    }

    /**
     * Fetches the onboarding status. Only when onboarding is reported incomplete does it request
     * the app URL for Android at the device SDK level and then open the rewards page.
     */
    override fun getBrareliaRewardsOnboardingStatus() {
        brareliaRewardsRepository.getOnboardingStatus()
            .subscribeOn(mainScheduler)
            .observeOn(mainScheduler)
            .doOnError {
                // This handler sees only errors from the status fetch, because it sits before
                // flatMap. Those errors still reach the subscriber's onError below, while a
                // failing getAppUrl call is logged there without a dialog.
                this.log.e("Failed to get Brarelia Rewards Onboarding Status: ${it.message}")
                val error = errorService.applicationErrorForException(it)
                view.showBrareliaRewardsErrorDialog(error.message)
            }
            .flatMap {
                // The comparison is strict: null data or a null flag behaves like true, yielding
                // an empty stream so nothing is shown.
                if (it.data?.onboardingComplete == false) {
                    return@flatMap brareliaRewardsRepository.getAppUrl(
                        "Android",
                        Build.VERSION.SDK_INT.toString()
                    )
                        .subscribeOn(backgroundScheduler)
                        .observeOn(mainScheduler)
                } else {
                    return@flatMap Observable.empty<AppUrlResponse>()
                }
            }.`as`(AutoDispose.autoDisposable<AppUrlResponse>(lifecycleScopeProvider))
            .subscribeBy (
                onError = {
                    this.log.e("Failed to get AppUrl for Brarelia Rewards: $it")
                    errorService.applicationErrorForException(it)
                },
                onNext = {
                    val url = it.data?.url
                    val script = it.data?.script
                    if (url != null && script != null) {
                        // Both url and script must be present. A response missing either is
                        // dropped without notice.
                        view.showBrareliaRewards(url, script)
                    }
                }
            )
    }

    /**
     * True only for UnitedStates and CanadaEnglish, and every other locale hides the payments tab.
     */
    fun northAmericaLocale(): Single<Boolean> =
        userSettingsRepository.get().map { it.localeEnum == BrareliaLocale.UnitedStates || it.localeEnum == BrareliaLocale.CanadaEnglish }
}
