/*
 * Drives the invoice list screen on top of the shared paging list presenter, adding a status
 * filter, a monthly summary and a rewards banner. start runs the base setup, loads the summary,
 * listens on the app-wide bus and then decides whether to show the rewards banner, while onRefresh
 * reloads the summary alongside the list. Each Rx chain does its work on bgScheduler, delivers on
 * mainScheduler and is tied to lifecycleScopeProvider, so view calls happen on the main scheduler
 * only while that scope is alive. Tab selection and search both act through listing.listFilter,
 * and opening search clears the status filter that the tabs set.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRepository
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListPresenter
import com.valvalio.android.logging.log
import com.uber.autodispose.autoDisposable
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function3
import unnamed.subscribeBy
import javax.inject.Inject
import javax.inject.Named

class InvoiceListPresenter @Inject constructor(
  private val view: InvoiceListContract.View,
  @Named("invoice") pagingListRepository: PagingListRepository<DocumentList.Item>,
  private val bgScheduler: Scheduler,
  private val mainScheduler: Scheduler,
  private val brareliaExperiment: Experiment,
  private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val invoiceSummaryRepository: InvoiceSummaryRepository,
  private val preferenceStore: PreferenceStore,
  private val brareliaProUseCase: BrareliaProUseCase,
  private val userRepository: UserRepository,
  private val userSettingsRepository: UserSettingsRepository,
  private val brareliaRewardsRepository: BrareliaRewardsRepository
) : BaseListPresenter<DocumentList.Item>(
  view,
  pagingListRepository,
  bgScheduler,
  mainScheduler,
  userRepository,
  lifecycleScopeProvider
),
  InvoiceListContract.Presenter {

  companion object

  /**
   * Set once in start from the pro model's eliteUser flag, read synchronously on the calling
   * thread.
   */
  private var eliteSubscribed: Boolean = false
  /**
   * Starts true so getBrareliaRewardsOnboardingStatus does nothing until showOrHideBrareliaRewards has
   * set this to false.
   */
  private var hideBrareliaRewards: Boolean = true

  override fun onSearchShown() {
    super.onSearchShown()
    // Tabs and monthly totals stay hidden for as long as search is shown.
    view.showTabs(false)
    view.shouldShowMonthlySummary(false)

    // Clear the status filter while searching
    listing.listFilter?.invoke(null)
  }

  override fun onSearchHidden() {
    view.showTabs(true)
    super.onSearchHidden()
    view.shouldShowMonthlySummary(true)
  }

  override fun start() {
    super.start()

    eliteSubscribed = brareliaProUseCase.getBrareliaProModel().eliteUser

    // Fetched here on start and again on every onRefresh, including refreshes triggered by the bus
    // events below.
    updateSummary()

    // Only two bus events are acted on. A new invoice made from an estimate reloads the list and
    // summary through onRefresh, and removal of a usage limit rechecks the usage limit status in
    // the base class. All other events are ignored, and the subscription ends with the lifecycle
    // scope.
    RxBus.subscribe()
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .autoDisposable(lifecycleScopeProvider)
      .subscribeBy(
        onError = { error -> log.e("Failed to subscribe to Bus Events: $error") },
        onNext = { event ->
          when (event) {
            is BusEvent.EstimateToInvoiceCreated -> onRefresh()
            is BusEvent.UsageLimitRemovedEvent -> super.getUserUsageLimitStatus()
            else -> {
            }
          }
        }
      )

    // Called only from start, so the banner decision is not made again on refresh.
    showOrHideBrareliaRewards()
  }

  override fun onRefresh() {
    super.onRefresh()

    updateSummary()
  }

  /**
   * Each call starts a new request and hands the whole summary object to the view. On failure only
   * a log line is written, and the view is not called.
   */
  private fun updateSummary() {
    invoiceSummaryRepository.getSummary()
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .autoDisposable(lifecycleScopeProvider)
      .subscribeBy(
        onSuccess = { invoiceSummary -> view.showMonthlySummary(invoiceSummary) },
        onError = { error -> log.e("Failed to get invoice summary: $error") }
      )
  }

  override fun onTabSelected(position: Int) {
    // Maps the tab index to a status: 0 is ACTIVE and 1 is PAID. Any other index is logged and
    // falls back to ACTIVE, so position 2 still filters to active invoices.
    val status = when (position) {
      0 -> InvoiceStatus.ACTIVE
      1 -> InvoiceStatus.PAID
      else -> {
        log.e("Unknown Document TabLayout position!")
        InvoiceStatus.ACTIVE
      }
    }

    // The filter is applied only if the listing has one, but the view is told the status either
    // way.
    listing.listFilter?.invoke(status)

    view.showInvoiceStatus(status)
  }

  override fun onFabClick() {
    view.createNewItem()
  }

  /**
   * Emits true only when the saved locale is UnitedStates. Errors from the settings lookup pass
   * through to the caller.
   */
  private fun americaLocale(): Single<Boolean> {
    return userSettingsRepository
      .get()
      .map {
        val isAmericaLocale = when (it.localeEnum) {
          BrareliaLocale.UnitedStates -> true
          else -> false
        }
        isAmericaLocale
      }
  }

  /**
   * Example: with the experiment on, a US locale and a subscribed user, the result is false, so
   * the onboarding status is fetched. If any one of the three is not met, the result is true and
   * the banner is hidden.
   */
  private fun showOrHideBrareliaRewards() {
    // The banner is hidden if the experiment is off, the locale is not US, or the user is not
    // subscribed. Both Single.just arguments are evaluated right away on the calling thread, so
    // only the locale lookup runs on bgScheduler. On error, hideBrareliaRewards keeps its previous
    // value and the view is not touched.
    Single.zip(
      Single.just(brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.BrareliaRewardsVisible)),
      americaLocale(),
      Single.just(brareliaProUseCase.getBrareliaProModel()),
      Function3<Boolean, Boolean, BrareliaProModel, Boolean>
      { t1, t2, t3 -> !t1 || !t2 || !t3.userSubscribed }
    )
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .autoDisposable(lifecycleScopeProvider)
      .subscribeBy(
        onError = { log.e("Failed to get User Locale for Brarelia Rewards: $it") },
        onSuccess = {
          hideBrareliaRewards = it
          if (hideBrareliaRewards) {
            view.hideBrareliaRewardsBanner()
          } else {
            getBrareliaRewardsOnboardingStatus()
          }
        }
      )
  }

  /**
   * Public, so it can be called again from outside. It returns at once until
   * showOrHideBrareliaRewards has decided to show the banner.
   */
  fun getBrareliaRewardsOnboardingStatus() {
    if (hideBrareliaRewards) return
    // Handled with onNext, so each emission from the repository is processed on its own.
    brareliaRewardsRepository.getOnboardingStatus()
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .autoDisposable(lifecycleScopeProvider)
      .subscribeBy(
        onError = { throwable -> log.e("Failed to get Brarelia Rewards  Onboarding Status: ${throwable.message}") },
        onNext = {
          val data = it.data
          if (data != null && !data.onboardingComplete) {
            // Only reached when onboarding data exists and is not complete. Complete or missing
            // data leaves both banners as they are.
            val hideBannerFlag =
              preferenceStore.getBoolean("brarelia_rewards_invoice_is_dismissed", false)
            // The key is read with a default of false, so a key that was never written counts as
            // not dismissed, and in that case the usage limits banner is hidden instead.
            if (hideBannerFlag != null && hideBannerFlag) {
              view.hideBrareliaRewardsBanner()
            } else {
              view.hideBrareliaUsageLimitsBanner()
            }
          }
        }
      )
  }
}
