/*
 * Works out which PayPal banner and toggle the document edit payments section shows, and pushes
 * the result to the view. When the document data arrives, the banner and toggle states are
 * combined and the toggle's checked flag is fixed for documents without a public URL. The pair is
 * then reshaped by whether the user has WePay payment methods. Data queries run on the background
 * scheduler and results are delivered on the main scheduler. The subscription is disposed through
 * the lifecycle scope provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature.LeanplumFeature.PayPalIntroV2
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature.LeanplumFeature.StopWepayProcessingAndroid
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.logging.log
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerType.Intro
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.valvalio.android.payments.usecases.PayPalToggleState.Enabled
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import unnamed.subscribeBy
import javax.inject.Inject

class PaymentsPresenter @Inject constructor(
  containerView: BaseContainerView,
  private val bgScheduler: Scheduler,
  private val getPaymentMethodViewModelUseCase: GetPaymentMethodViewModelUseCase,
  private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val mainScheduler: Scheduler,
  private val payPalToggleStateUseCase: PayPalToggleStateUseCase,
  private val payPalBannerUseCase: PayPalBannerUseCase,
  private val brareliaExperiment: Experiment,
  val userPreferenceStore: PreferenceStore
) : BasePresenter<PaymentsData>(containerView) {

  /**
   * Both fields are nullable. A null field tells the view to show no banner or no toggle.
   */
  internal data class PayPalState(val bannerType: PayPalBannerType?, val toggleState: PayPalToggleState?)

  /**
   * Only OnDataAvailable starts work. The other screen states are ignored, so the view is not
   * refreshed after an edit.
   */
  override fun onScreenState(screenState: SS) {
    super.onScreenState(screenState)

    when (screenState) {
      is SS.OnDataAvailable -> {
        // An empty result means no PaymentsData is emitted. In that case only the completion is
        // logged and the view is left untouched.
        getPayPalState(screenState.document)
          .flatMap(PayPalStateFlatMapper())
          .subscribeOn(bgScheduler)
          .observeOn(mainScheduler)
          .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
          .subscribeBy(onError = { error ->
            log.e("Failed to query PayPal data: $error")
          }, onComplete = {
            log.d("WePay user, PayPal account not active. PayPal toggle will not be shown.")
          }, onSuccess = { payPalState ->
            view.show(PaymentsData(payPalState.bannerType, payPalState.toggleState))
          })
      }
      is SS.OnDataChanged, is SS.OnActivityResult, is SS.OnCheckedChange -> {
        // no-op
      }
    }
  }

  /**
   * Maybe.zip emits only when both use cases emit. If either one completes empty, this Maybe
   * completes empty, and the combiner is never called.
   */
  private fun getPayPalState(document: Document): Maybe<PayPalState> {
    return Maybe.zip(
      payPalBannerUseCase.execute(),
      payPalToggleStateUseCase.execute(document),
      object : BiFunction<PayPalBannerType, PayPalToggleState, PayPalState> {
        override fun apply(
          payPalBannerType: PayPalBannerType,
          payPalToggleState: PayPalToggleState
        ): PayPalState {
          // Only an Enabled toggle is adjusted. Every other toggle state passes through with its
          // banner unchanged.
          return when (payPalToggleState) {
            is PayPalToggleState.Enabled -> {
              // This adjustment applies only to documents with no public URL. When a URL is
              // present, the zipped toggle is returned as is.
              if (document.publicUrl == null) {
                // The stored processing-fee preference defaults to false. It can only turn a
                // checked toggle off, never turn an unchecked one on.
                userPreferenceStore.getBoolean(
                  UserSharedPreferences.PROCESSING_FEE_ENABLED.key, false
                )
                  ?.let {
                    // Example: a checked toggle with the preference set to false becomes
                    // unchecked. A checked toggle with the preference set to true stays checked.
                    val updatedPayPalState =
                      if (payPalToggleState.checked) payPalToggleState.copy(checked = it)
                      else payPalToggleState.copy(checked = false)

                    // Both this return and the elvis return leave apply itself, because let is
                    // inline. So the line after this block runs only when a public URL exists.
                    return PayPalState(payPalBannerType, updatedPayPalState)
                  }
                  ?: return PayPalState(
                    payPalBannerType,
                    (payPalToggleState as PayPalToggleState.Enabled).copy(checked = false)
                  )
              }
              PayPalState(payPalBannerType, payPalToggleState)
            }
            else -> PayPalState(payPalBannerType, payPalToggleState)
          }
        }
      })
  }

  /**
   * Adjusts the PayPal state depending on the user's WePay payment methods:
   * - WePay payment methods exist: PayPal toggle is hidden; the banner is also dropped if
   *   [PayPalIntroV2] is enabled.
   * - No WePay payment methods, [StopWepayProcessingAndroid] is enabled and the toggle is
   *   unchecked: same as above.
   * - Otherwise the toggle is kept and a [PayPalBannerType.Intro] banner is dropped.
   */
  private inner class PayPalStateFlatMapper :
    Function<PayPalState, MaybeSource<out PayPalState>> {
    /**
     * Each PayPalState fetches the payment method list and hands it to WePayViewModelsMapper,
     * which produces the final state.
     */
    override fun apply(payPalState: PayPalState) =
      getPaymentMethodViewModelUseCase.execute()
        .flatMapMaybe(WePayViewModelsMapper(payPalState))
  }

  private inner class WePayViewModelsMapper(
    private val payPalState: PayPalState
  ) : Function<List<PaymentMethodViewModel>, MaybeSource<out PayPalState>> {
    /**
     * Maybe.just ensures this step always emits exactly one value.
     */
    override fun apply(wePayViewModels: List<PaymentMethodViewModel>) = Maybe.just(when {
      wePayViewModels.isNotEmpty() -> {
        PayPalState(
          if (brareliaExperiment.isEnabled(PayPalIntroV2)) null else payPalState.bannerType,
          null
        )
      }
      // The safe cast yields null for any non-Enabled or null toggle. Since null == false is
      // false, those toggles fall through to the else branch.
      !wePayViewModels.any() && brareliaExperiment.isEnabled(StopWepayProcessingAndroid) && (payPalState.toggleState as? Enabled)?.checked == false -> {
        PayPalState(
          if (brareliaExperiment.isEnabled(PayPalIntroV2)) null else payPalState.bannerType,
          null
        )
      }
      else -> {
        // Example: an Intro banner with an Enabled toggle yields a null banner and keeps the
        // toggle. Any other banner type is kept as is.
        val payPalBannerType =
          if (payPalState.bannerType !is Intro) payPalState.bannerType else null
        PayPalState(payPalBannerType, payPalState.toggleState)
      }
    })
  }

}
