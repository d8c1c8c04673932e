package com.valvalio.android.dagger;

import android.app.AlarmManager;
import com.valvalio.android.brarelia.application.DocumentEditService;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.application.platform.AndroidPermissionsService;
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule;
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule_ProvidesAlarmManagerFactory;
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule_ProvidesNotificationSchedulerFactory;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.ActivityFeedModule;
import com.valvalio.android.brarelia.domain.AttachmentsModule;
import com.valvalio.android.brarelia.domain.client.ClientModule;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.DocumentFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule;
import com.valvalio.android.brarelia.domain.document.DocumentOptionsPreferenceStore;
import com.valvalio.android.brarelia.domain.item.ItemModule;
import com.valvalio.android.brarelia.domain.item.ItemRepository;
import com.valvalio.android.brarelia.domain.item.MarkupRepository;
import com.valvalio.android.brarelia.domain.item.TaxRepository;
import com.valvalio.android.brarelia.domain.settings.ContractRepository;
import com.valvalio.android.brarelia.infrastructure.ContractModule;
import com.valvalio.android.brarelia.infrastructure.InvoiceModule;
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule;
import com.valvalio.android.brarelia.infrastructure.TradeModule;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule;
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule;
import com.valvalio.android.brarelia.infrastructure.time.TimeModule;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;
import com.valvalio.android.brarelia.presentation.NotificationSender;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the application's modules to the two upstream components, DataComponent and
 * AnalyticsComponent. Only modules that the accessors below use directly are kept as fields; the
 * rest are handed to the initialize steps only.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  private final DataComponent dataComponent;

  private final QuickbooksModule quickbooksModule;

  private final BrareliaRewardsModule brareliaRewardsModule;

  private final AnalyticsComponent analyticsComponent;

  private final SchedulingModule schedulingModule;

  private final DocumentModule documentModule;

  /**
   * Not final, unlike the fields above. Every accessor below calls get() on these providers, so
   * they must be assigned before any accessor runs.
   */
  private Provider<WallClock> providesTimeProvider;

  private Provider<TaxRepository> taxRepositoryProvider;

  private Provider<MarkupRepository> markupRepositoryProvider;

  private Provider<ContractRepository> providesContractRepositoryProvider;

  private Provider<DocumentOptionsPreferenceStore> createDocumentOptionsPreferenceStoreProvider;

  private Provider<ItemRepository> itemRepositoryProvider;

  private Provider<ClientRepository> clientRepositoryProvider;

  private DaggerBrareliaApplicationComponent(
      ActivityFeedModule activityFeedModuleParam,
      AttachmentsModule attachmentsModuleParam,
      AuthenticationModule authenticationModuleParam,
      ClientModule clientModuleParam,
      ContractModule contractModuleParam,
      DocumentModule documentModuleParam,
      FinancingModule financingModuleParam,
      InvoiceModule invoiceModuleParam,
      ItemModule itemModuleParam,
      BrareliaRewardsModule brareliaRewardsModuleParam,
      QuickbooksModule quickbooksModuleParam,
      SchedulingModule schedulingModuleParam,
      TermsOfServiceModule termsOfServiceModuleParam,
      TimeModule timeModuleParam,
      TradeModule tradeModuleParam,
      AnalyticsComponent analyticsComponentParam,
      DataComponent dataComponentParam) {
    // The retained modules and components are stored before either initialize step runs, so both
    // steps already see them set.
    this.dataComponent = dataComponentParam;
    this.quickbooksModule = quickbooksModuleParam;
    this.brareliaRewardsModule = brareliaRewardsModuleParam;
    this.analyticsComponent = analyticsComponentParam;
    this.schedulingModule = schedulingModuleParam;
    this.documentModule = documentModuleParam;
    initialize(activityFeedModuleParam, attachmentsModuleParam, authenticationModuleParam, clientModuleParam, contractModuleParam, documentModuleParam, financingModuleParam, invoiceModuleParam, itemModuleParam, brareliaRewardsModuleParam, quickbooksModuleParam, schedulingModuleParam, termsOfServiceModuleParam, timeModuleParam, tradeModuleParam, analyticsComponentParam, dataComponentParam);
    initialize2(activityFeedModuleParam, attachmentsModuleParam, authenticationModuleParam, clientModuleParam, contractModuleParam, documentModuleParam, financingModuleParam, invoiceModuleParam, itemModuleParam, brareliaRewardsModuleParam, quickbooksModuleParam, schedulingModuleParam, termsOfServiceModuleParam, timeModuleParam, tradeModuleParam, analyticsComponentParam, dataComponentParam);
  }

  /**
   * The constructor is private, so the builder is the only way to create this component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new AlarmManager is requested on each call. A null application context fails here with a
   * NullPointerException carrying the message below, not later inside the module.
   */
  private AlarmManager alarmManager() {
    return SchedulingModule_ProvidesAlarmManagerFactory.providesAlarmManager(schedulingModule, Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call builds a fresh scheduler with its own AlarmManager lookup. It takes its clock from
   * the same provider that NotificationSender uses.
   */
  private com.valvalio.android.brarelia.application.service.scheduling.Scheduler notificationSchedulerScheduler() {
    return SchedulingModule_ProvidesNotificationSchedulerFactory.providesNotificationScheduler(schedulingModule, Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), alarmManager(), providesTimeProvider.get());
  }

  /**
   * Each call creates a new sender and a new scheduler. Callers that need one shared instance must
   * keep the returned object themselves.
   */
  private NotificationSender notificationSender() {
    return new NotificationSender(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), providesTimeProvider.get(), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), notificationSchedulerScheduler());
  }

  /**
   * Both dependencies come from DataComponent. A null from either one throws at this point.
   */
  private ErrorService errorService2() {
    return new ErrorService(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  private AndroidContactsService androidContactsService() {
    return new AndroidContactsService(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Four repositories come from DataComponent and are null-checked on every call. The contract
   * repository comes from a provider and is not checked here.
   */
  private SettingsService settingsService() {
    return new SettingsService(Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), providesContractRepositoryProvider.get(), Preconditions.checkNotNull(dataComponent.socialLinksRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The analytics tracker is the only dependency taken from AnalyticsComponent. The other two come
   * from DataComponent.
   */
  private UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase() {
    return new UpdatePaymentOptionsUseCase(Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * This has no upstream dependencies. A new AndroidPermissionsService is created on every call.
   */
  private PermissionRequestFlowBuilderService permissionRequestFlowBuilderService() {
    return new PermissionRequestFlowBuilderService(new AndroidPermissionsService());
  }

  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * This mixes provider-backed repositories with DataComponent values. Only the DataComponent
   * values are null-checked here.
   */
  private DocumentFactory documentFactory() {
    return new DocumentFactory(taxRepositoryProvider.get(), markupRepositoryProvider.get(), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), providesContractRepositoryProvider.get(), createDocumentOptionsPreferenceStoreProvider.get(), Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call builds a fresh DocumentFactory, so no factory state carries over between edit
   * services.
   */
  private DocumentEditService documentEditService() {
    return new DocumentEditService(documentFactory(), Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), itemRepositoryProvider.get(), clientRepositoryProvider.get());
  }
}
