/*
 * Works out whether the payments tab badge should show, and records its dismissal in persisted
 * stage flags. Subscribing to state runs start, which acts only while the first flag is unset: it
 * loads user settings, then payments for the locale, and pushes whether any exist into a relay
 * that starts at false. dismissBadge advances the flags and pushes false.
 */
package com.valvalio.android.brarelia.domain.payment

import com.jakewharton.rxrelay2.BehaviorRelay
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

class PaymentsBadgingService @Inject constructor(
  localPreferenceStore: PreferenceStore,
  sharedPreferenceStore: PreferenceStore,
  private val userSettingsRepository: UserSettingsRepository,
  private val paymentsRepository: PaymentsRepository,
  private val wallCLock: WallClock
) : BadgingService() {

  /**
   * Kept in the local store, unlike the three stage flags below, which use the shared store; it is
   * the only flag start checks.
   */
  internal var userHasSeenBadge by DelegatedPreference(localPreferenceStore,
         "PAYMENTS_TAB_BADGE_HAS_BEEN_SHOWN",
         false)
  internal var badgeShownAfterCreatingAccount by DelegatedPreference(sharedPreferenceStore,
         "payments_onboarding_badge_shown_account_created",
         false)
  internal var badgeShownAfterConfirmingAccount by DelegatedPreference(sharedPreferenceStore,
         "payments_onboarding_badge_shown_account_confirmed",
         false)
  internal var badgeShownAfterKyc by DelegatedPreference(sharedPreferenceStore,
         "payments_onboarding_badge_shown_kyc_completed",
         false)

  private val publisher: BehaviorRelay<Boolean> by lazy {
    BehaviorRelay.createDefault(false)
  }

  /**
   * Each subscription calls start again, so every new observer can trigger a fresh lookup.
   */
  override val state: Observable<Boolean>
    get() = publisher.doOnSubscribe { start() }

  override fun dismissBadge() {
    // The first unset flag wins, so each call advances one stage: with the first two flags set and
    // the rest unset, only confirmed becomes newly true.
    when {
        !userHasSeenBadge -> {
          userHasSeenBadge = true
        }
        !badgeShownAfterCreatingAccount -> {
          userHasSeenBadge = true
          badgeShownAfterCreatingAccount = true
        }
        !badgeShownAfterConfirmingAccount -> {
          userHasSeenBadge = true
          badgeShownAfterCreatingAccount = true
          badgeShownAfterConfirmingAccount = true
        }
        !badgeShownAfterKyc -> {
          userHasSeenBadge = true
          badgeShownAfterCreatingAccount = true
          badgeShownAfterConfirmingAccount = true
          badgeShownAfterKyc = true
        }
        else -> {
          // do nothing
        }
    }
    // Sent in every branch, even when all flags are already set.
    publisher.accept(false)
  }

  private fun start() {
    if (!userHasSeenBadge) {
        userSettingsRepository.get()
            .flatMap { userSettings ->
              when (userSettings.localeEnum) {
                BrareliaLocale.UnitedStates,
                BrareliaLocale.CanadaEnglish -> {
                  paymentsRepository.get(forceNetwork = false, locale = userSettings.localeEnum)
                }
                BrareliaLocale.UnitedKingdom,
                BrareliaLocale.Australia -> {
                  Single.just(emptyList())
                }
              }
            }
            .subscribeBy(
                onError = { },
                onSuccess = { list -> publisher.accept(list.isNotEmpty()) }
            )
    }
  }
}
