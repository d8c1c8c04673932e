package com.valvalio.android.dagger;
import android.content.Context;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.valvalio.android.AuthenticatedApplication;
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.ActivityFeedModule;
import com.valvalio.android.brarelia.domain.AttachmentsModule;
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;
import com.valvalio.android.brarelia.domain.client.ClientModule;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;
import com.valvalio.android.brarelia.domain.document.DocumentModule;
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.item.ItemModule;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.ContractModule;
import com.valvalio.android.brarelia.infrastructure.InvoiceModule;
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule;
import com.valvalio.android.brarelia.infrastructure.TradeModule;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule;
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.TimeModule;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Application-level component. It creates no repositories, services or network clients itself. It
 * reads them from the DataComponent and AnalyticsComponent it is built with, and wraps each
 * accessor in a small Provider so other bindings can ask for it on demand.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  private final DataComponent dataComponent;

  private final QuickbooksModule quickbooksModule;

  private final BrareliaRewardsModule brareliaRewardsModule;

  private final AnalyticsComponent analyticsComponent;

  private final SchedulingModule schedulingModule;

  private final DocumentModule documentModule;

  // Providers that delegate to the data and analytics components, rejecting null results.
  private static class com_valvalio_android_brarelia_dagger_DataComponent_documentListRepository implements Provider<DocumentListRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_documentListRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public DocumentListRepository get() {
      // get() calls through to the component method on every call and caches nothing here. Whether
      // the same instance comes back each time depends on how DataComponent provides it. A null
      // result throws NullPointerException with this message instead of passing null on to a
      // dependent.
      return Preconditions.checkNotNull(dataComponent.documentListRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_billingRepository implements Provider<BillingFeatureRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_billingRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public BillingFeatureRepository get() {
      return Preconditions.checkNotNull(dataComponent.billingRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_paymentOptionsRepository implements Provider<PaymentOptionsRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_paymentOptionsRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public PaymentOptionsRepository get() {
      return Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_experiment implements Provider<Experiment> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_experiment(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Experiment get() {
      return Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_paymentsProviderAccountRepository implements Provider<PaymentsProviderAccountRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_paymentsProviderAccountRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public PaymentsProviderAccountRepository get() {
      return Preconditions.checkNotNull(dataComponent.paymentsProviderAccountRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_paymentsRepository implements Provider<PaymentsRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_paymentsRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public PaymentsRepository get() {
      return Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * The base URL is a plain String. Only the component method it calls sets it apart from any
   * other String, not its type.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_baseUrl implements Provider<String> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_baseUrl(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(dataComponent.baseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_documentDetailRepository implements Provider<DocumentDetailRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_documentDetailRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public DocumentDetailRepository get() {
      return Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_authenticatedApplication implements Provider<AuthenticatedApplication> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_authenticatedApplication(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public AuthenticatedApplication get() {
      return Preconditions.checkNotNull(dataComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_currencyService implements Provider<CurrencyService> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_currencyService(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public CurrencyService get() {
      return Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_dataFormattingService implements Provider<DataFormattingService> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_dataFormattingService(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public DataFormattingService get() {
      return Preconditions.checkNotNull(dataComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_brareliaProUseCase implements Provider<BrareliaProUseCase> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_brareliaProUseCase(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public BrareliaProUseCase get() {
      return Preconditions.checkNotNull(dataComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_companyRepository implements Provider<CompanyRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_companyRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public CompanyRepository get() {
      return Preconditions.checkNotNull(dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_userSettingsRepository implements Provider<UserSettingsRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_userSettingsRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public UserSettingsRepository get() {
      return Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_userRepository implements Provider<UserRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_userRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public UserRepository get() {
      return Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_okHttpClient implements Provider<OkHttpClient> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_okHttpClient(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public OkHttpClient get() {
      return Preconditions.checkNotNull(dataComponent.okHttpClient(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * The only provider backed by AnalyticsComponent. It fails the same way if
   * analyticsTrackingService() returns null.
   */
  private static class com_valvalio_android_dagger_AnalyticsComponent_analyticsTrackingService implements Provider<AnalyticsTrackingService> {
    private final AnalyticsComponent analyticsComponent;

    com_valvalio_android_dagger_AnalyticsComponent_analyticsTrackingService(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = analyticsComponent;
    }

    @Override
    public AnalyticsTrackingService get() {
      return Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * This provider and the next both supply a PreferenceStore, from different DataComponent methods
   * (preferenceStore and userPreferenceStore). The type alone cannot tell them apart, so using one
   * where the other is expected compiles but may hand out a different store.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_preferenceStore implements Provider<PreferenceStore> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_preferenceStore(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public PreferenceStore get() {
      return Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Same type as the provider above. Keep each one calling the DataComponent method it is named
   * after.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_userPreferenceStore implements Provider<PreferenceStore> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_userPreferenceStore(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public PreferenceStore get() {
      return Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_device implements Provider<Device> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_device(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Device get() {
      return Preconditions.checkNotNull(dataComponent.device(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_applicationContext implements Provider<Context> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_applicationContext(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_userContext implements Provider<UserContext> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_userContext(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public UserContext get() {
      return Preconditions.checkNotNull(dataComponent.userContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_deviceClient implements Provider<DeviceClient> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_deviceClient(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public DeviceClient get() {
      return Preconditions.checkNotNull(dataComponent.deviceClient(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Like restAdapter below, this returns a Retrofit. The two differ only in the DataComponent
   * method they call, so swapping them still compiles but changes which adapter requests go
   * through.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_unAuthenticatedRestAdapter implements Provider<Retrofit> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_unAuthenticatedRestAdapter(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(dataComponent.unAuthenticatedRestAdapter(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_provideSynchronisationStateStore implements Provider<ISynchronisationStateStore> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_provideSynchronisationStateStore(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public ISynchronisationStateStore get() {
      return Preconditions.checkNotNull(dataComponent.provideSynchronisationStateStore(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_ormLiteSqliteOpenHelper implements Provider<OrmLiteSqliteOpenHelper> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_ormLiteSqliteOpenHelper(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public OrmLiteSqliteOpenHelper get() {
      return Preconditions.checkNotNull(dataComponent.ormLiteSqliteOpenHelper(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * The RxJava Scheduler comes from DataComponent rather than being created here. Work handed to
   * it runs on whatever threads that component set up.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_backgroundThreadScheduler implements Provider<Scheduler> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_backgroundThreadScheduler(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
  private static class com_valvalio_android_brarelia_dagger_DataComponent_restAdapter implements Provider<Retrofit> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_restAdapter(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(dataComponent.restAdapter(), "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Collects the two required parent components and any modules before the component is created.
   * Modules still unset when build() runs are created there with their no-argument constructors.
   */
  public static final class Builder {
    private AnalyticsComponent analyticsComponent;

    private DataComponent dataComponent;

    private SchedulingModule schedulingModule;

    private ActivityFeedModule activityFeedModule;

    private AttachmentsModule attachmentsModule;

    private AuthenticationModule authenticationModule;

    private ClientModule clientModule;

    private ContractModule contractModule;

    private DocumentModule documentModule;

    private FinancingModule financingModule;

    private InvoiceModule invoiceModule;

    private ItemModule itemModule;

    private BrareliaRewardsModule brareliaRewardsModule;

    private QuickbooksModule quickbooksModule;

    private TermsOfServiceModule termsOfServiceModule;

    private TimeModule timeModule;

    private TradeModule tradeModule;

    /**
     * Private, so code outside this class cannot create a Builder with new.
     */
    private Builder() {
    }

    /**
     * A null argument fails here with NullPointerException, at the call site, rather than later in
     * build(). Calling this again replaces the earlier value.
     */
    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponent);
      return this;
    }

    /**
     * Same null rule as analyticsComponent. Every DataComponent_* provider above delegates to the
     * instance set here.
     */
    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }

    /**
     * Fills in module defaults first, then checks the required parents, then constructs. Defaults
     * are stored back into the Builder's own fields, so a second build() on the same Builder
     * reuses those module instances rather than creating new ones.
     */
    public BrareliaApplicationComponent build() {
      // Each check only fills a gap. A module already held in its field is passed through
      // unchanged.
      if (activityFeedModule == null) {
        this.activityFeedModule = new ActivityFeedModule();
      }
      if (attachmentsModule == null) {
        this.attachmentsModule = new AttachmentsModule();
      }
      if (authenticationModule == null) {
        this.authenticationModule = new AuthenticationModule();
      }
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (contractModule == null) {
        this.contractModule = new ContractModule();
      }
      if (documentModule == null) {
        this.documentModule = new DocumentModule();
      }
      if (financingModule == null) {
        this.financingModule = new FinancingModule();
      }
      if (invoiceModule == null) {
        this.invoiceModule = new InvoiceModule();
      }
      if (itemModule == null) {
        this.itemModule = new ItemModule();
      }
      if (brareliaRewardsModule == null) {
        this.brareliaRewardsModule = new BrareliaRewardsModule();
      }
      if (quickbooksModule == null) {
        this.quickbooksModule = new QuickbooksModule();
      }
      if (schedulingModule == null) {
        this.schedulingModule = new SchedulingModule();
      }
      if (termsOfServiceModule == null) {
        this.termsOfServiceModule = new TermsOfServiceModule();
      }
      if (timeModule == null) {
        this.timeModule = new TimeModule();
      }
      if (tradeModule == null) {
        this.tradeModule = new TradeModule();
      }
      // These run after the module defaults, so a missing parent is reported only once the modules
      // exist. Each check throws IllegalStateException naming AnalyticsComponent or DataComponent
      // when its setter was never called.
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      // Arguments are positional and must follow the constructor's parameter order: the fifteen
      // modules in this order, then analyticsComponent, then dataComponent.
      return new DaggerBrareliaApplicationComponent(
          activityFeedModule,
          attachmentsModule,
          authenticationModule,
          clientModule,
          contractModule,
          documentModule,
          financingModule,
          invoiceModule,
          itemModule,
          brareliaRewardsModule,
          quickbooksModule,
          schedulingModule,
          termsOfServiceModule,
          timeModule,
          tradeModule,
          analyticsComponent,
          dataComponent);
    }
  }
}
