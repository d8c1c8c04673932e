/*
 * Presents the document edit screen for estimates by reusing DocumentEditPresenter unchanged.
 * Every injected dependency is forwarded to the base constructor as it arrives. The class body
 * overrides only the two key strings. Their values differ from InvoiceEditPresenter's, so the base
 * class sees separate keys for estimates and invoices.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.google.gson.Gson
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject

/**
 * Arguments go to the base constructor in the order they are declared here. The two
 * PreferenceStore parameters share a type, so swapping them still compiles but hands each store to
 * the other's slot.
 */
class EstimateEditPresenter @Inject constructor(
  view: DocEditContract.View,
  userPreferenceStore: PreferenceStore,
  preferenceStore: PreferenceStore,
  lifecycleScopeProvider: LifecycleScopeProvider<*>,
  getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase,
  documentEditService: DocumentEditService,
  analyticsTrackingService: AnalyticsTrackingService,
  mainScheduler: Scheduler,
  bgScheduler: Scheduler,
  userRepository: UserRepository,
  draftDocumentGson: Gson,
  brareliaExperiment: Experiment,
  payPalBannerUseCase: PayPalBannerUseCase,
  paymentsRepository: PaymentsRepository,
  paymentsProviderAccountRepository: PaymentsProviderAccountRepository,
  payPalSetupCompleteUseCase: PayPalSetupCompleteUseCase,
  userSettingsRepository: UserSettingsRepository
) : DocumentEditPresenter(
  view,
  userPreferenceStore,
  preferenceStore,
  lifecycleScopeProvider,
  getPaymentMethodViewModel,
  documentEditService,
  analyticsTrackingService,
  mainScheduler,
  bgScheduler,
  userRepository,
  draftDocumentGson,
  brareliaExperiment,
  payPalBannerUseCase,
  paymentsRepository,
  paymentsProviderAccountRepository,
  payPalSetupCompleteUseCase,
  userSettingsRepository
) {
  /**
   * Keep this distinct from InvoiceEditPresenter's value; if they matched, estimates and invoices
   * would share the key.
   */
  override val depositUsedKey = "DEPOSIT_USED_ESTIMATE_V2"
  /**
   * Same rule as the deposit key: the "ESTIMATE" part is what separates it from the invoice
   * presenter's key.
   */
  override val paymentScheduleUsedKey = "PAYMENT_SCHEDULE_USED_ESTIMATE_V2"
}
