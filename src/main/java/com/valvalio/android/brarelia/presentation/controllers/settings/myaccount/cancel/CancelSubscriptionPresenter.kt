/*
 * Drives the cancel-subscription screen for the Pro or Elite tier. start looks up the user's
 * current subscription on the background scheduler and keeps its plan id, and each result is
 * delivered on the main scheduler. cancelClicked logs the chosen reason to analytics, then opens
 * the Play Store subscriptions page. onActivityResult queries the subscription again to confirm
 * that a cancellation date now exists. The plan id only reaches the URL if start's lookup
 * succeeded before cancelClicked ran.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel

import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.billing.UserFeatureSubscription
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Scheduler

import javax.inject.Inject

import unnamed.subscribeBy

class CancelSubscriptionPresenter @Inject constructor(
  private val view: CancelSubscriptionContract.View,
  private val annual: Boolean,
  private val tier: SaasSubscriptionTier,
  private val analyticsTrackingService: AnalyticsTrackingService,
  private val billingFeatureRepository: BillingFeatureRepository,
  private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val mainScheduler: Scheduler,
  private val bgScheduler: Scheduler
) : CancelSubscriptionContract.Presenter {

  /**
   * The same tier is used in cancelClicked, so a new tier value needs a branch in both when
   * expressions.
   */
  private val feature = when (tier) {
    SaasSubscriptionTier.BRARELIA_PRO -> NamedBillingFeature.BrareliaPro
    SaasSubscriptionTier.BRARELIA_ELITE -> NamedBillingFeature.BrareliaProElite
  }

  /**
   * Stays null if the lookup fails, finds no subscription, or has not returned yet.
   */
  private var productId: String? = null

  override fun start() {
    // Errors and an empty result are only logged, so the screen stays usable without a plan id.
    billingFeatureRepository.getUserFeatureSubscription(feature)
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .`as`<MaybeSubscribeProxy<UserFeatureSubscription>>(AutoDispose.autoDisposable(lifecycleScopeProvider))
      .subscribeBy(
        onError = {
          log.e("Failed to get subscription: $it. continue anyway")
        },
        onComplete = {
          log.e("User has no subscriptions, continue anyway")
        },
        onSuccess = { subscription ->
          productId = subscription.plan.providerPlanId
        }
      )
  }

  override fun cancelClicked(
    checkedChoice: CancelSubscriptionContract.Choice,
    detail: String?
  ) {
    // Each choice maps one-to-one onto an analytics reason of the same name.
    val reason = when (checkedChoice) {
      CancelSubscriptionContract.Choice.TECHNICAL_ISSUES -> Event.SaasCancellationReason.TECHNICAL_ISSUES
      CancelSubscriptionContract.Choice.COST -> Event.SaasCancellationReason.COST
      CancelSubscriptionContract.Choice.FOUND_ALTERNATIVE -> Event.SaasCancellationReason.FOUND_ALTERNATIVE
      CancelSubscriptionContract.Choice.OTHER -> Event.SaasCancellationReason.OTHER
      CancelSubscriptionContract.Choice.DIDNT_NEED_FEATURES -> Event.SaasCancellationReason.DIDNT_NEED_FEATURES
      CancelSubscriptionContract.Choice.COULDNT_FIND_FEATURES -> Event.SaasCancellationReason.COULDNT_FIND_FEATURES
      CancelSubscriptionContract.Choice.FEATURES_HARD_TO_USE -> Event.SaasCancellationReason.FEATURES_HARD_TO_USE
    }
    val event = when (tier) {
      SaasSubscriptionTier.BRARELIA_PRO -> Event.BrareliaProEvent.ConfirmCancellationEvent(
        annual = annual,
        reason = reason,
        details = detail
      )
      SaasSubscriptionTier.BRARELIA_ELITE -> Event.BrareliaProEliteEvent.ConfirmCancellationEvent(
        annual = annual,
        reason = reason,
        details = detail
      )
    }
    // Sent before the Play Store opens, so the event is recorded even if the user never completes
    // the cancellation there.
    analyticsTrackingService.sendEvent(event)

    // Adds the sku parameter only when start resolved a plan id; otherwise it opens the general
    // subscriptions page.
    val playStoreSubscriptionUrl =
      if (productId != null) "https://play.google.com/store/account/subscriptions?sku=$productId&package=com.valvalio.android.brarelia"
      else "https://play.google.com/store/account/subscriptions?package=com.valvalio.android.brarelia"
    view.showPlayStore(playStoreSubscriptionUrl)
  }

  /**
   * Runs when control comes back from the Play Store. A non-null cancellationDate on the
   * re-fetched subscription is taken as proof of cancellation.
   */
  override fun onActivityResult() {
    // The loading state stays until one of the three callbacks below ends the screen or shows
    // success.
    view.showCancelLoading()
    billingFeatureRepository.getUserFeatureSubscription(feature)
      .subscribeOn(bgScheduler)
      .observeOn(mainScheduler)
      .`as`<MaybeSubscribeProxy<UserFeatureSubscription>>(AutoDispose.autoDisposable(lifecycleScopeProvider))
      .subscribeBy(
        onError = {
          log.e("Failed to get subscription: $it")
          view.finish(false)
        },
        onComplete = {
          log.e("User has no subscriptions")
          view.finish(false)
        },
        onSuccess = { subscription ->
          if (subscription.cancellationDate != null) view.showCancelSuccess()
          else {
            // The subscription is still active, so the result matches the error and empty cases.
            log.e("User did not cancel subscription")
            view.finish(false)
          }
        }
      )
  }

  override fun onCloseClicked() {
    // This is the only place where finish receives true; every path in onActivityResult except
    // success passes false.
    view.finish(true)
  }
}
