/*
 * Gives DocumentEmailFragment one static setter per injectable field, each assigning its argument
 * directly to the field of the same name. The setters do no checking and share no state, so the
 * caller picks the order and must supply non-null values where the fragment relies on them.
 * Several fields share a type (two PreferenceStore, two GetPaymentMethodViewModelUseCase and two
 * Scheduler fields), so the setter chosen, not the argument type, decides which field a value
 * lands in.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase;
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

/**
 * Abstract and made only of static members, so it is used without ever being instantiated.
 */
public abstract class DocumentEmailFragment_MembersInjector {
  /**
   * Each setter overwrites whatever the field held, so injecting again replaces earlier
   * dependencies.
   */
  public static void injectDocumentService(
      DocumentEmailFragment instance, DocumentService documentService) {
    instance.documentService = documentService;
  }

  public static void injectDocumentShareRepository(
      DocumentEmailFragment instance, DocumentShareRepository documentShareRepository) {
    instance.documentShareRepository = documentShareRepository;
  }

  public static void injectEstimateRepository(
      DocumentEmailFragment instance, EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  public static void injectGetPaymentMethodViewModelUseCase(
      DocumentEmailFragment instance,
      GetPaymentMethodViewModelUseCase getPaymentMethodViewModelUseCase) {
    instance.getPaymentMethodViewModelUseCase = getPaymentMethodViewModelUseCase;
  }

  public static void injectPaymentOptionsRepository(
      DocumentEmailFragment instance, PaymentOptionsRepository paymentOptionsRepository) {
    instance.paymentOptionsRepository = paymentOptionsRepository;
  }

  public static void injectErrorService(
      DocumentEmailFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectUpdatePaymentOptionsUseCase(
      DocumentEmailFragment instance, UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase) {
    instance.updatePaymentOptionsUseCase = updatePaymentOptionsUseCase;
  }

  public static void injectAnalytics(
      DocumentEmailFragment instance, AnalyticsTrackingService analytics) {
    instance.analytics = analytics;
  }

  public static void injectClientRepository(
      DocumentEmailFragment instance, ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  public static void injectAndroidContactsService(
      DocumentEmailFragment instance, AndroidContactsService androidContactsService) {
    instance.androidContactsService = androidContactsService;
  }

  public static void injectPermissionFlowBuilderService(
      DocumentEmailFragment instance,
      PermissionRequestFlowBuilderService permissionFlowBuilderService) {
    instance.permissionFlowBuilderService = permissionFlowBuilderService;
  }

  /**
   * Stored as the general Experiment type; which experiment the fragment sees depends entirely on
   * what the caller passes.
   */
  public static void injectBrareliaExperiment(
      DocumentEmailFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }

  public static void injectUserRepository(
      DocumentEmailFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Same type as injectPreferenceStore but a separate field; the caller decides whether both
   * fields point at one store or at two.
   */
  public static void injectUserPreferenceStore(
      DocumentEmailFragment instance, PreferenceStore userPreferenceStore) {
    instance.userPreferenceStore = userPreferenceStore;
  }

  public static void injectPreferenceStore(
      DocumentEmailFragment instance, PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectPayPalToggleStateUseCase(
      DocumentEmailFragment instance, PayPalToggleStateUseCase payPalToggleStateUseCase) {
    instance.payPalToggleStateUseCase = payPalToggleStateUseCase;
  }

  /**
   * Second GetPaymentMethodViewModelUseCase field next to getPaymentMethodViewModelUseCase; each
   * setter fills only its own field, so both must be called for both to be set.
   */
  public static void injectGetPaymentsViewModelUseCase(
      DocumentEmailFragment instance,
      GetPaymentMethodViewModelUseCase getPaymentsViewModelUseCase) {
    instance.getPaymentsViewModelUseCase = getPaymentsViewModelUseCase;
  }

  public static void injectPayPalBannerUseCase(
      DocumentEmailFragment instance, PayPalBannerUseCase payPalBannerUseCase) {
    instance.payPalBannerUseCase = payPalBannerUseCase;
  }

  /**
   * Both scheduler setters take a plain Scheduler, so swapping them still compiles; the caller
   * must pass each scheduler to the setter whose name matches its role.
   */
  public static void injectBgScheduler(DocumentEmailFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(DocumentEmailFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
