/*
 * Wires the app's data layer. It builds Gson converters, OkHttp clients, Retrofit instances,
 * preference stores, a SQLite helper, DAOs and repositories, and serves them through the
 * DataComponent accessor methods. Builder is the only entry point: it requires a CoreComponent and
 * creates new module instances, and the constructor keeps four references that later accessors
 * need before calling initialize. initialize connects Provider objects in dependency order without
 * building anything; objects are created when an accessor first calls get(). Providers wrapped in
 * DoubleCheck give the same instance on every later call for this component, while the unwrapped
 * ones run their factory again each time.
 */
package com.valvalio.android.brarelia.dagger;

import android.content.Context;

import androidx.test.espresso.idling.net.UriIdlingResource;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.AuthenticatedApplication;
import com.valvalio.android.dagger.ChangeOrderModule;
import com.valvalio.android.dagger.ChangeOrderModule_ProvideChangeOrderRepositoryFactory;
import com.valvalio.android.dagger.CompanyModule;
import com.valvalio.android.dagger.CompanyModule_CreateCompanyDaoFactory;
import com.valvalio.android.dagger.CompanyModule_CreateCompanyNetworkClientFactory;
import com.valvalio.android.dagger.CompanyModule_ProvideCompanyRepositoryFactory;
import com.valvalio.android.dagger.CompanyModule_ProvideDbCompanyDataSourceFactory;
import com.valvalio.android.dagger.CompanyModule_ProvideNetworkCompanyDataSourceFactory;
import com.valvalio.android.dagger.CompanyModule_ProvideSocialLinkRepositoryFactory;
import com.valvalio.android.dagger.CoreComponent;
import com.valvalio.android.dagger.CurrencyFormattingModule;
import com.valvalio.android.dagger.CurrencyFormattingModule_DataFormattingServiceFactory;
import com.valvalio.android.dagger.CurrencyFormattingModule_ProvidesCurrencyServiceFactory;
import com.valvalio.android.dagger.DatabaseModule;
import com.valvalio.android.dagger.DatabaseModule_ProvideSynchronisationStateStoreFactory;
import com.valvalio.android.dagger.DatabaseModule_ProvidesDatabaseHelperFactory;
import com.valvalio.android.dagger.DeviceModule;
import com.valvalio.android.dagger.DeviceModule_ProvidesDeviceClientFactory;
import com.valvalio.android.dagger.DeviceModule_ProvidesDeviceFactory;
import com.valvalio.android.dagger.DocumentDetailModule;
import com.valvalio.android.dagger.DocumentDetailModule_ProvidesDocumentDetailRepositoryFactory;
import com.valvalio.android.dagger.ErrorModule;
import com.valvalio.android.dagger.ErrorModule_ProvidesErrorServiceFactory;
import com.valvalio.android.dagger.NetworkingModule;
import com.valvalio.android.dagger.NetworkingModule_ProvideIdlingResourceFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvideIdlingResourceInterceptorFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesBaseOkHttpClientFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesBaseUrlFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesCertificateInputStreamFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesInGsonFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesLoggingInterceptorFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesOkHttpClientFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesOutGsonFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesResourceEnvelopeTypeAdapterFactorFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesResourceListTypeAdapterFactorFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesRetrofitFactory;
import com.valvalio.android.dagger.NetworkingModule_ProvidesUnauthenticatedRetrofitFactory;
import com.valvalio.android.dagger.PreferenceModule;
import com.valvalio.android.dagger.PreferenceModule_ProvidesLocalPreferenceStoreFactory;
import com.valvalio.android.dagger.PreferenceModule_ProvidesPerDocumentPreferenceStoreFactory;
import com.valvalio.android.dagger.PreferenceModule_ProvidesUserContextFactory;
import com.valvalio.android.dagger.ReportsModule;
import com.valvalio.android.dagger.ReportsModule_ProvideReportsRepositoryFactory;
import com.valvalio.android.dagger.SettingsModule;
import com.valvalio.android.dagger.SettingsModule_CreateUserSettingsDaoFactory;
import com.valvalio.android.dagger.SettingsModule_CreateUserSettingsNetworkClientFactory;
import com.valvalio.android.dagger.SettingsModule_ProvideUserSettingsRepositoryFactory;
import com.valvalio.android.dagger.SettingsModule_RemotePreferenceStoreFactory;
import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ErrorService_Factory;
import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.domain.LegacyPaymentModule;
import com.valvalio.android.brarelia.domain.LegacyPaymentModule_ProvidesPaymentsProviderAccountRepositoryFactory;
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;
import com.valvalio.android.brarelia.domain.billing.BillingModule;
import com.valvalio.android.brarelia.domain.billing.BillingModule_ProvideBillingRepositoryFactory;
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderRepository;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator;
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator_Factory;
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentListModule;
import com.valvalio.android.brarelia.domain.document.list.DocumentListModule_CreateDocumentListRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.experiments.BrareliaExperiment;
import com.valvalio.android.brarelia.domain.experiments.BrareliaExperiment_Factory;
import com.valvalio.android.brarelia.domain.payment.PaymentsModule;
import com.valvalio.android.brarelia.domain.payment.PaymentsModule_CreatePaymentOptionsRepositoryFactory;
import com.valvalio.android.brarelia.domain.payment.PaymentsModule_ProvidesPaymentsRepositoryFactory;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase_Factory;
import com.valvalio.android.brarelia.domain.reports.ReportsRepository;
import com.valvalio.android.brarelia.domain.settings.Company;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.InjectedUserSettingsRepository;
import com.valvalio.android.brarelia.domain.settings.InjectedUserSettingsRepository_Factory;
import com.valvalio.android.brarelia.domain.settings.UserSettings;
import com.valvalio.android.brarelia.domain.settings.UserSettingsNetworkClient;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.domain.user.User;
import com.valvalio.android.brarelia.domain.user.UserFeatureModule;
import com.valvalio.android.brarelia.domain.user.UserFeatureModule_ProvidesUserFeatureRepositoryFactory;
import com.valvalio.android.brarelia.domain.user.UserFeatureRepository;
import com.valvalio.android.brarelia.domain.user.UserModule;
import com.valvalio.android.brarelia.domain.user.UserModule_CreateUserDaoFactory;
import com.valvalio.android.brarelia.domain.user.UserModule_CreateUserNetworkClientFactory;
import com.valvalio.android.brarelia.domain.user.UserModule_ProvideDbUserRepositoryFactory;
import com.valvalio.android.brarelia.domain.user.UserModule_ProvideNetworkUserRepositoryFactory;
import com.valvalio.android.brarelia.domain.user.UserModule_ProvideUserRepositoryFactory;
import com.valvalio.android.brarelia.domain.user.UserNetworkClient;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory;
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationRequestInterceptor;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationRequestInterceptor_Factory;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;
import com.valvalio.android.brarelia.infrastructure.networking.IdlingResourceInterceptor;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.data.remote.domain.settings.CompanyNetworkClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.io.InputStream;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class DaggerDataComponent implements DataComponent {
  /**
   * Supplies the application context, the authenticated application and both schedulers. Several
   * accessors read it directly on each call instead of going through a cached provider.
   */
  private final CoreComponent coreComponent;

  /**
   * Kept as a field because paymentOptionsRepository calls the module's factory method directly on
   * every call, outside initialize.
   */
  private final PaymentsModule paymentsModule;

  /**
   * Kept so uriIdlingResource can call the module method directly on each call.
   */
  private final NetworkingModule networkingModule;

  /**
   * Kept so perDocPreferenceStore can build a store from the module on each call.
   */
  private final PreferenceModule preferenceModule;

  private Provider<ResourceListEnvelopeTypeAdapterFactory> providesResourceListTypeAdapterFactorProvider;

  private Provider<ResourceEnvelopeTypeAdapterFactory> providesResourceEnvelopeTypeAdapterFactorProvider;

  /**
   * Incoming Gson, built from the two envelope adapter factories. The outgoing Gson, both Retrofit
   * instances and the billing repository all use it.
   */
  private Provider<Gson> providesInGsonProvider;

  /**
   * Outgoing Gson. Its factory receives the incoming Gson provider as well as both adapter
   * factories, so it can only be assigned after providesInGsonProvider.
   */
  private Provider<Gson> providesOutGsonProvider;

  /**
   * Not cached: each get() asks CoreComponent again and throws if it returns null.
   */
  private Provider<Context> applicationContextProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls the module again. Its one consumer in
   * initialize is the cached interceptor provider, so that path calls it only once.
   */
  private Provider<UriIdlingResource> provideIdlingResourceProvider;

  private Provider<IdlingResourceInterceptor> provideIdlingResourceInterceptorProvider;

  private Provider<HttpLoggingInterceptor> providesLoggingInterceptorProvider;

  /**
   * Uncached. Its only consumer is the cached base OkHttpClient provider, so the module method
   * runs once per component along that path.
   */
  private Provider<InputStream> providesCertificateInputStreamProvider;

  /**
   * Client without the authentication interceptor. providesOkHttpClientProvider takes it as input
   * and adds the interceptor.
   */
  private Provider<OkHttpClient> providesBaseOkHttpClientProvider;

  private Provider<PreferenceStore> providesLocalPreferenceStoreProvider;

  private Provider<UserContext> providesUserContextProvider;

  private Provider<Device> providesDeviceProvider;

  /**
   * Uncached interceptor that needs the user context, the device and the application context. Its
   * only consumer is the cached OkHttpClient provider.
   */
  private Provider<AuthenticationRequestInterceptor> authenticationRequestInterceptorProvider;

  /**
   * Client that okHttpClient() returns and that both Retrofit providers use.
   */
  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<String> providesBaseUrlProvider;

  /**
   * Built from both Gson instances, the OkHttpClient and the base URL. The authenticated Retrofit
   * provider takes it as an input.
   */
  private Provider<Retrofit> providesUnauthenticatedRetrofitProvider;

  /**
   * Authenticated Retrofit, built from the unauthenticated Retrofit, the OkHttpClient and the user
   * context. Most repository and network-client providers read from it.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  private Provider<ChangeOrderRepository> provideChangeOrderRepositoryProvider;

  private Provider<ReportsRepository> provideReportsRepositoryProvider;

  private Provider<UserSettingsNetworkClient> createUserSettingsNetworkClientProvider;

  /**
   * Built from the local preference store. The database helper and the company and user network
   * data sources share it.
   */
  private Provider<ISynchronisationStateStore> provideSynchronisationStateStoreProvider;

  private Provider<OrmLiteSqliteOpenHelper> providesDatabaseHelperProvider;

  private Provider<Dao<UserSettings, Long>> createUserSettingsDaoProvider;

  /**
   * Adapter over CoreComponent. It is not cached, so each get() reads the scheduler again and
   * rejects null.
   */
  private Provider<Scheduler> backgroundThreadSchedulerProvider;

  /**
   * One cached instance that serves two consumers: the UserSettingsRepository provider and the
   * remote preference store.
   */
  private Provider<InjectedUserSettingsRepository> injectedUserSettingsRepositoryProvider;

  private Provider<UserSettingsRepository> provideUserSettingsRepositoryProvider;

  private Provider<CompanyNetworkClient> createCompanyNetworkClientProvider;

  /**
   * Network half of the company repository. It uses the sync state store and the background
   * scheduler.
   */
  private Provider<AggregateDataSource<Company>> provideNetworkCompanyDataSourceProvider;

  private Provider<Dao<Company, Long>> createCompanyDaoProvider;

  /**
   * Database half of the company repository. It reads through the Company DAO, which the database
   * helper creates.
   */
  private Provider<AggregateDataSource<Company>> provideDbCompanyDataSourceProvider;

  private Provider<CompanyRepository> provideCompanyRepositoryProvider;

  private Provider<AuthenticatedApplication> authenticatedApplicationProvider;

  /**
   * Error service from ErrorModule, cached. errorService() and the pro use case use it; it is a
   * different provider from errorServiceProvider.
   */
  private Provider<IErrorService> providesErrorServiceProvider;

  /**
   * Uncached ErrorService built straight from its own factory with the context and application.
   * Only the currency service provider uses it.
   */
  private Provider<ErrorService> errorServiceProvider;

  private Provider<CurrencyService> providesCurrencyServiceProvider;

  private Provider<ChangeOrderTotalCalculator> changeOrderTotalCalculatorProvider;

  private Provider<DataFormattingService> dataFormattingServiceProvider;

  private Provider<DeviceClient> providesDeviceClientProvider;

  private Provider<DocumentDetailRepository> providesDocumentDetailRepositoryProvider;

  private Provider<DocumentListRepository> createDocumentListRepositoryProvider;

  private Provider<UserFeatureRepository> providesUserFeatureRepositoryProvider;

  private Provider<BrareliaExperiment> brareliaExperimentProvider;

  private Provider<PaymentsRepository> providesPaymentsRepositoryProvider;

  private Provider<SocialLinksRepository> provideSocialLinkRepositoryProvider;

  private Provider<UserNetworkClient> createUserNetworkClientProvider;

  /**
   * Uncached, like provideDbUserRepositoryProvider. Both feed only the cached user repository
   * provider, so each runs once through that path.
   */
  private Provider<AggregateDataSource<User>> provideNetworkUserRepositoryProvider;

  private Provider<Dao<User, Long>> createUserDaoProvider;

  private Provider<AggregateDataSource<User>> provideDbUserRepositoryProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<BillingFeatureRepository> provideBillingRepositoryProvider;

  private Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  private Provider<PaymentsProviderAccountRepository> providesPaymentsProviderAccountRepositoryProvider;

  private Provider<PreferenceStore> remotePreferenceStoreProvider;

  /**
   * Private: instances come only from Builder.build(). The fields are stored before initialize,
   * although initialize itself works only on the parameters.
   */
  private DaggerDataComponent(ChangeOrderModule changeOrderModuleParam, ReportsModule reportsModuleParam, CompanyModule companyModuleParam, CurrencyFormattingModule currencyFormattingModuleParam, DatabaseModule databaseModuleParam, DeviceModule deviceModuleParam, DocumentDetailModule documentDetailModuleParam, DocumentListModule documentListModuleParam, ErrorModule errorModuleParam, NetworkingModule networkingModuleParam, PaymentsModule paymentsModuleParam, PreferenceModule preferenceModuleParam, SettingsModule settingsModuleParam, UserFeatureModule userFeatureModuleParam, UserModule userModuleParam, BillingModule billingModuleParam, LegacyPaymentModule legacyPaymentModuleParam, CoreComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.paymentsModule = paymentsModuleParam;
    this.networkingModule = networkingModuleParam;
    this.preferenceModule = preferenceModuleParam;
    initialize(changeOrderModuleParam, reportsModuleParam, companyModuleParam, currencyFormattingModuleParam, databaseModuleParam, deviceModuleParam, documentDetailModuleParam, documentListModuleParam, errorModuleParam, networkingModuleParam, paymentsModuleParam, preferenceModuleParam, settingsModuleParam, userFeatureModuleParam, userModuleParam, billingModuleParam, legacyPaymentModuleParam, coreComponentParam);
  }

  /**
   * Returns a new Builder. Each build() on it produces an independent graph with its own caches.
   */
  public static DataComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assigns all provider fields. Each factory captures the provider objects passed to it at
   * creation, so a dependency must be assigned before any line that uses it. Passing a still-null
   * field would capture null and fail later on get(). For example, the OkHttpClient provider needs
   * the base client and the interceptor, which the lines above it assign. Nothing runs a module
   * method here; creation happens on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ChangeOrderModule changeOrderModuleParam, final ReportsModule reportsModuleParam, final CompanyModule companyModuleParam, final CurrencyFormattingModule currencyFormattingModuleParam, final DatabaseModule databaseModuleParam, final DeviceModule deviceModuleParam, final DocumentDetailModule documentDetailModuleParam, final DocumentListModule documentListModuleParam, final ErrorModule errorModuleParam, final NetworkingModule networkingModuleParam, final PaymentsModule paymentsModuleParam, final PreferenceModule preferenceModuleParam, final SettingsModule settingsModuleParam, final UserFeatureModule userFeatureModuleParam, final UserModule userModuleParam, final BillingModule billingModuleParam, final LegacyPaymentModule legacyPaymentModuleParam, final CoreComponent coreComponentParam) {
    // DoubleCheck.provider caches the first get() result and returns it on later calls; the two
    // adapter factories are made once.
    this.providesResourceListTypeAdapterFactorProvider = DoubleCheck.provider(NetworkingModule_ProvidesResourceListTypeAdapterFactorFactory.create(networkingModuleParam));
    this.providesResourceEnvelopeTypeAdapterFactorProvider = DoubleCheck.provider(NetworkingModule_ProvidesResourceEnvelopeTypeAdapterFactorFactory.create(networkingModuleParam));
    this.providesInGsonProvider = DoubleCheck.provider(NetworkingModule_ProvidesInGsonFactory.create(networkingModuleParam, providesResourceListTypeAdapterFactorProvider, providesResourceEnvelopeTypeAdapterFactorProvider));
    // Needs providesInGsonProvider, so this assignment must stay after that line.
    this.providesOutGsonProvider = DoubleCheck.provider(NetworkingModule_ProvidesOutGsonFactory.create(networkingModuleParam, providesInGsonProvider, providesResourceListTypeAdapterFactorProvider, providesResourceEnvelopeTypeAdapterFactorProvider));
    // The adapter defers the CoreComponent lookup until get(), so building the component does not
    // touch the context.
    this.applicationContextProvider = new ApplicationContextProvider(coreComponentParam);
    this.provideIdlingResourceProvider = NetworkingModule_ProvideIdlingResourceFactory.create(networkingModuleParam);
    this.provideIdlingResourceInterceptorProvider = DoubleCheck.provider(NetworkingModule_ProvideIdlingResourceInterceptorFactory.create(networkingModuleParam, provideIdlingResourceProvider));
    this.providesLoggingInterceptorProvider = DoubleCheck.provider(NetworkingModule_ProvidesLoggingInterceptorFactory.create(networkingModuleParam));
    // Takes the context provider, so it must come after applicationContextProvider.
    this.providesCertificateInputStreamProvider = NetworkingModule_ProvidesCertificateInputStreamFactory.create(networkingModuleParam, applicationContextProvider);
    // Combines the context, the idling interceptor, the logging interceptor and the certificate
    // stream; all four are assigned above.
    this.providesBaseOkHttpClientProvider = DoubleCheck.provider(NetworkingModule_ProvidesBaseOkHttpClientFactory.create(networkingModuleParam, applicationContextProvider, provideIdlingResourceInterceptorProvider, providesLoggingInterceptorProvider, providesCertificateInputStreamProvider));
    this.providesLocalPreferenceStoreProvider = DoubleCheck.provider(PreferenceModule_ProvidesLocalPreferenceStoreFactory.create(preferenceModuleParam, applicationContextProvider));
    // User context is derived from the cached local preference store, so both share one store
    // instance.
    this.providesUserContextProvider = DoubleCheck.provider(PreferenceModule_ProvidesUserContextFactory.create(preferenceModuleParam, providesLocalPreferenceStoreProvider));
    // The device also reads the same cached local preference store, alongside the context.
    this.providesDeviceProvider = DoubleCheck.provider(DeviceModule_ProvidesDeviceFactory.create(deviceModuleParam, providesLocalPreferenceStoreProvider, applicationContextProvider));
    this.authenticationRequestInterceptorProvider = AuthenticationRequestInterceptor_Factory.create(providesUserContextProvider, providesDeviceProvider, applicationContextProvider);
    // Authenticated client: the cached base client plus the per-call interceptor provider, which
    // runs once here because this result is cached.
    this.providesOkHttpClientProvider = DoubleCheck.provider(NetworkingModule_ProvidesOkHttpClientFactory.create(networkingModuleParam, providesBaseOkHttpClientProvider, authenticationRequestInterceptorProvider));
    this.providesBaseUrlProvider = DoubleCheck.provider(NetworkingModule_ProvidesBaseUrlFactory.create(networkingModuleParam, applicationContextProvider));
    // Gets both Gson instances, the authenticated OkHttpClient and the base URL. All four are
    // assigned above.
    this.providesUnauthenticatedRetrofitProvider = DoubleCheck.provider(NetworkingModule_ProvidesUnauthenticatedRetrofitFactory.create(networkingModuleParam, providesInGsonProvider, providesOutGsonProvider, providesOkHttpClientProvider, providesBaseUrlProvider));
    // Builds on the unauthenticated Retrofit, so it must follow it. Every remote repository below
    // depends on this line.
    this.providesRetrofitProvider = DoubleCheck.provider(NetworkingModule_ProvidesRetrofitFactory.create(networkingModuleParam, providesUnauthenticatedRetrofitProvider, providesOkHttpClientProvider, providesUserContextProvider));
    this.provideChangeOrderRepositoryProvider = DoubleCheck.provider(ChangeOrderModule_ProvideChangeOrderRepositoryFactory.create(changeOrderModuleParam, providesRetrofitProvider));
    this.provideReportsRepositoryProvider = DoubleCheck.provider(ReportsModule_ProvideReportsRepositoryFactory.create(reportsModuleParam, providesRetrofitProvider, applicationContextProvider));
    this.createUserSettingsNetworkClientProvider = DoubleCheck.provider(SettingsModule_CreateUserSettingsNetworkClientFactory.create(settingsModuleParam, providesRetrofitProvider));
    // Built from the local preference store and shared by the database helper and the network data
    // sources.
    this.provideSynchronisationStateStoreProvider = DoubleCheck.provider(DatabaseModule_ProvideSynchronisationStateStoreFactory.create(databaseModuleParam, providesLocalPreferenceStoreProvider));
    // The database helper takes the sync state store. The user-settings, company and user DAO
    // providers below all depend on it.
    this.providesDatabaseHelperProvider = DoubleCheck.provider(DatabaseModule_ProvidesDatabaseHelperFactory.create(databaseModuleParam, applicationContextProvider, provideSynchronisationStateStoreProvider));
    this.createUserSettingsDaoProvider = DoubleCheck.provider(SettingsModule_CreateUserSettingsDaoFactory.create(settingsModuleParam, providesDatabaseHelperProvider));
    // Scheduler adapter over CoreComponent. Settings, company and user sources read it lazily on
    // each get().
    this.backgroundThreadSchedulerProvider = new BackgroundThreadSchedulerProvider(coreComponentParam);
    // Joins the settings network client, the DAO and the background scheduler into one cached
    // repository.
    this.injectedUserSettingsRepositoryProvider = DoubleCheck.provider(InjectedUserSettingsRepository_Factory.create(createUserSettingsNetworkClientProvider, createUserSettingsDaoProvider, backgroundThreadSchedulerProvider));
    // Wraps the injected repository through the module. Both it and the remote preference store
    // see the same cached instance.
    this.provideUserSettingsRepositoryProvider = DoubleCheck.provider(SettingsModule_ProvideUserSettingsRepositoryFactory.create(settingsModuleParam, injectedUserSettingsRepositoryProvider));
    this.createCompanyNetworkClientProvider = DoubleCheck.provider(CompanyModule_CreateCompanyNetworkClientFactory.create(companyModuleParam, providesRetrofitProvider));
    this.provideNetworkCompanyDataSourceProvider = DoubleCheck.provider(CompanyModule_ProvideNetworkCompanyDataSourceFactory.create(companyModuleParam, createCompanyNetworkClientProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
    this.createCompanyDaoProvider = DoubleCheck.provider(CompanyModule_CreateCompanyDaoFactory.create(companyModuleParam, providesDatabaseHelperProvider));
    this.provideDbCompanyDataSourceProvider = DoubleCheck.provider(CompanyModule_ProvideDbCompanyDataSourceFactory.create(companyModuleParam, createCompanyDaoProvider, backgroundThreadSchedulerProvider));
    // Joins the network and database company sources. Both are cached, so the repository sees one
    // of each.
    this.provideCompanyRepositoryProvider = DoubleCheck.provider(CompanyModule_ProvideCompanyRepositoryFactory.create(companyModuleParam, provideNetworkCompanyDataSourceProvider, provideDbCompanyDataSourceProvider));
    this.authenticatedApplicationProvider = new AuthenticatedApplicationProvider(coreComponentParam);
    // Uncached, so each get() builds through ErrorService_Factory. It runs once because its only
    // consumer, the currency service, is cached.
    this.errorServiceProvider = ErrorService_Factory.create(applicationContextProvider, authenticatedApplicationProvider);
    // Depends on user settings, company data and the error service, which is why it comes after
    // all three.
    this.providesCurrencyServiceProvider = DoubleCheck.provider(CurrencyFormattingModule_ProvidesCurrencyServiceFactory.create(currencyFormattingModuleParam, provideUserSettingsRepositoryProvider, provideCompanyRepositoryProvider, errorServiceProvider));
    // The calculator gets the cached currency service, so it shares formatting state with
    // currencyService().
    this.changeOrderTotalCalculatorProvider = DoubleCheck.provider(ChangeOrderTotalCalculator_Factory.create(providesCurrencyServiceProvider));
    this.dataFormattingServiceProvider = DoubleCheck.provider(CurrencyFormattingModule_DataFormattingServiceFactory.create(currencyFormattingModuleParam));
    this.providesDeviceClientProvider = DoubleCheck.provider(DeviceModule_ProvidesDeviceClientFactory.create(deviceModuleParam, providesRetrofitProvider));
    this.providesDocumentDetailRepositoryProvider = DoubleCheck.provider(DocumentDetailModule_ProvidesDocumentDetailRepositoryFactory.create(documentDetailModuleParam, providesRetrofitProvider));
    this.createDocumentListRepositoryProvider = DoubleCheck.provider(DocumentListModule_CreateDocumentListRepositoryFactory.create(documentListModuleParam, providesRetrofitProvider));
    // Assigned here although the field is declared earlier. Only brareliaProUseCaseProvider below
    // uses it, so it only has to come before that line.
    this.providesErrorServiceProvider = DoubleCheck.provider(ErrorModule_ProvidesErrorServiceFactory.create(errorModuleParam, applicationContextProvider, authenticatedApplicationProvider));
    // The feature repository reads from the authenticated Retrofit. The experiment on the next
    // line is built from it.
    this.providesUserFeatureRepositoryProvider = DoubleCheck.provider(UserFeatureModule_ProvidesUserFeatureRepositoryFactory.create(userFeatureModuleParam, providesRetrofitProvider));
    this.brareliaExperimentProvider = DoubleCheck.provider(BrareliaExperiment_Factory.create(providesUserFeatureRepositoryProvider));
    this.providesPaymentsRepositoryProvider = DoubleCheck.provider(PaymentsModule_ProvidesPaymentsRepositoryFactory.create(paymentsModuleParam, providesRetrofitProvider));
    this.provideSocialLinkRepositoryProvider = DoubleCheck.provider(CompanyModule_ProvideSocialLinkRepositoryFactory.create(companyModuleParam, providesRetrofitProvider));
    this.createUserNetworkClientProvider = DoubleCheck.provider(UserModule_CreateUserNetworkClientFactory.create(userModuleParam, providesRetrofitProvider));
    // Not wrapped, like the database source two lines below. The cached user repository provider
    // is their only consumer.
    this.provideNetworkUserRepositoryProvider = UserModule_ProvideNetworkUserRepositoryFactory.create(userModuleParam, createUserNetworkClientProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider);
    this.createUserDaoProvider = DoubleCheck.provider(UserModule_CreateUserDaoFactory.create(userModuleParam, providesDatabaseHelperProvider));
    this.provideDbUserRepositoryProvider = UserModule_ProvideDbUserRepositoryFactory.create(userModuleParam, createUserDaoProvider, backgroundThreadSchedulerProvider);
    // Combines the network and database user sources. Caching here keeps one user repository even
    // though its inputs are uncached.
    this.provideUserRepositoryProvider = DoubleCheck.provider(UserModule_ProvideUserRepositoryFactory.create(userModuleParam, provideNetworkUserRepositoryProvider, provideDbUserRepositoryProvider));
    // Billing uses the incoming Gson, the local preference store and the authenticated Retrofit,
    // all assigned earlier.
    this.provideBillingRepositoryProvider = DoubleCheck.provider(BillingModule_ProvideBillingRepositoryFactory.create(billingModuleParam, providesInGsonProvider, providesLocalPreferenceStoreProvider, providesRetrofitProvider));
    // Needs providesErrorServiceProvider, which is why that assignment sits above it.
    this.brareliaProUseCaseProvider = DoubleCheck.provider(BrareliaProUseCase_Factory.create(provideBillingRepositoryProvider, providesErrorServiceProvider));
    this.providesPaymentsProviderAccountRepositoryProvider = DoubleCheck.provider(LegacyPaymentModule_ProvidesPaymentsProviderAccountRepositoryFactory.create(legacyPaymentModuleParam, providesRetrofitProvider));
    // Shares injectedUserSettingsRepositoryProvider with provideUserSettingsRepositoryProvider, so
    // both see one settings repository.
    this.remotePreferenceStoreProvider = DoubleCheck.provider(SettingsModule_RemotePreferenceStoreFactory.create(settingsModuleParam, applicationContextProvider, injectedUserSettingsRepositoryProvider));
  }

  @Override
  public Context applicationContext() {
    // Reads CoreComponent on every call. Preconditions.checkNotNull throws NullPointerException
    // with this message if the result is null.
    return Preconditions.checkNotNull(coreComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AuthenticatedApplication authenticatedApplication() {
    return Preconditions.checkNotNull(coreComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ChangeOrderRepository changeOrderRepo() {
    // Cached: built on first call from the authenticated Retrofit, then the same instance for this
    // component.
    return provideChangeOrderRepositoryProvider.get();
  }

  @Override
  public ReportsRepository reportsRepo() {
    return provideReportsRepositoryProvider.get();
  }

  @Override
  public ChangeOrderTotalCalculator changeOrderTotalCalculator() {
    // The calculator and currencyService() share one cached currency service.
    return changeOrderTotalCalculatorProvider.get();
  }

  @Override
  public CompanyRepository companyRepository() {
    // Returns the same cached repository that the currency service was built with.
    return provideCompanyRepositoryProvider.get();
  }

  @Override
  public CurrencyService currencyService() {
    return providesCurrencyServiceProvider.get();
  }

  @Override
  public DataFormattingService dataFormattingService() {
    return dataFormattingServiceProvider.get();
  }

  @Override
  public Device device() {
    return providesDeviceProvider.get();
  }

  @Override
  public DeviceClient deviceClient() {
    return providesDeviceClientProvider.get();
  }

  @Override
  public DocumentDetailRepository documentDetailRepository() {
    return providesDocumentDetailRepositoryProvider.get();
  }

  @Override
  public DocumentListRepository documentListRepository() {
    // Cached repository read from the authenticated Retrofit.
    return createDocumentListRepositoryProvider.get();
  }

  @Override
  public IErrorService errorService() {
    // Returns the module-built error service, not the ErrorService instance that feeds the
    // currency service.
    return providesErrorServiceProvider.get();
  }

  @Override
  public Experiment experiment() {
    // The Experiment accessor hands out the cached BrareliaExperiment built from the user feature
    // repository.
    return brareliaExperimentProvider.get();
  }

  @Override
  public Gson gsonIn() {
    // The same Gson instance feeds both Retrofit instances and the billing repository.
    return providesInGsonProvider.get();
  }

  @Override
  public OkHttpClient okHttpClient() {
    // Authenticated client: the base client plus the authentication interceptor.
    return providesOkHttpClientProvider.get();
  }

  @Override
  public OrmLiteSqliteOpenHelper ormLiteSqliteOpenHelper() {
    // Cached helper shared with every DAO in this component.
    return providesDatabaseHelperProvider.get();
  }

  @Override
  public PaymentsRepository paymentsRepository() {
    return providesPaymentsRepositoryProvider.get();
  }

  @Override
  public PaymentOptionsRepository paymentOptionsRepository() {
    // Not cached: each call runs the module's factory method again, using the cached authenticated
    // Retrofit.
    return PaymentsModule_CreatePaymentOptionsRepositoryFactory.createPaymentOptionsRepository(paymentsModule, providesRetrofitProvider.get());
  }

  @Override
  public PreferenceStore preferenceStore() {
    // Local store; the user context, device, sync store and billing repository were built from
    // this same instance.
    return providesLocalPreferenceStoreProvider.get();
  }

  @Override
  public ISynchronisationStateStore provideSynchronisationStateStore() {
    return provideSynchronisationStateStoreProvider.get();
  }

  @Override
  public Retrofit restAdapter() {
    // Authenticated Retrofit, built on top of the unauthenticated one.
    return providesRetrofitProvider.get();
  }

  @Override
  public SocialLinksRepository socialLinksRepository() {
    return provideSocialLinkRepositoryProvider.get();
  }

  @Override
  public UserContext userContext() {
    // Cached user context derived from the local preference store.
    return providesUserContextProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    // Cached repository combining the network and database user sources.
    return provideUserRepositoryProvider.get();
  }

  @Override
  public UserSettingsRepository userSettingsRepository() {
    // Shares the underlying injected repository with userPreferenceStore().
    return provideUserSettingsRepositoryProvider.get();
  }

  @Override
  public ResourceListEnvelopeTypeAdapterFactory resourceListEnvelopeTypeAdapterFactory() {
    return providesResourceListTypeAdapterFactorProvider.get();
  }

  @Override
  public ResourceEnvelopeTypeAdapterFactory resourceEnvelopeTypeAdapterFactory() {
    return providesResourceEnvelopeTypeAdapterFactorProvider.get();
  }

  @Override
  public BrareliaProUseCase brareliaProUseCase() {
    // Built from the billing repository and the module error service, both cached.
    return brareliaProUseCaseProvider.get();
  }

  @Override
  public BillingFeatureRepository billingRepository() {
    return provideBillingRepositoryProvider.get();
  }

  @Override
  public PaymentsProviderAccountRepository paymentsProviderAccountRepository() {
    return providesPaymentsProviderAccountRepositoryProvider.get();
  }

  @Override
  public UriIdlingResource uriIdlingResource() {
    // Calls the module method directly rather than through provideIdlingResourceProvider, whose
    // result the cached interceptor holds.
    return NetworkingModule_ProvideIdlingResourceFactory.provideIdlingResource(networkingModule);
  }

  @Override
  public Scheduler mainThreadScheduler() {
    // Read directly from CoreComponent on each call, and null is rejected.
    return Preconditions.checkNotNull(coreComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Scheduler backgroundThreadScheduler() {
    // Calls CoreComponent directly rather than through BackgroundThreadSchedulerProvider, with the
    // same null check.
    return Preconditions.checkNotNull(coreComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Retrofit unAuthenticatedRestAdapter() {
    // Retrofit without the user context wiring, which the authenticated one adds.
    return providesUnauthenticatedRetrofitProvider.get();
  }

  @Override
  public String baseUrl() {
    // Cached after the first call, which derives it from the application context.
    return providesBaseUrlProvider.get();
  }

  @Override
  public PreferenceStore perDocPreferenceStore() {
    // Not cached: each call builds a store from the module, using the context read fresh from
    // CoreComponent with a null check.
    return PreferenceModule_ProvidesPerDocumentPreferenceStoreFactory.providesPerDocumentPreferenceStore(preferenceModule, Preconditions.checkNotNull(coreComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public PreferenceStore userPreferenceStore() {
    // Remote store backed by the injected user settings repository, separate from the local store
    // that preferenceStore() returns.
    return remotePreferenceStoreProvider.get();
  }

  /**
   * Collects the one required input. Modules are not settable and are always created fresh in
   * build().
   */
  private static final class Builder implements DataComponent.Builder {
    private CoreComponent coreComponent;

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // Rejects null at set time, so the error points at the caller and not at build().
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    @Override
    public DataComponent build() {
      // Throws IllegalStateException if coreComponent was never set.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // Creates new module instances for each build, so two components never share modules or
      // cached objects.
      return new DaggerDataComponent(new ChangeOrderModule(), new ReportsModule(), new CompanyModule(), new CurrencyFormattingModule(), new DatabaseModule(), new DeviceModule(), new DocumentDetailModule(), new DocumentListModule(), new ErrorModule(), new NetworkingModule(), new PaymentsModule(), new PreferenceModule(), new SettingsModule(), new UserFeatureModule(), new UserModule(), new BillingModule(), new LegacyPaymentModule(), coreComponent);
    }
  }

  /**
   * Adapts CoreComponent to Provider so factories can take the context lazily; the lookup and null
   * check happen on each get().
   */
  private static class ApplicationContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    ApplicationContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(coreComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter that lets the error service factories receive the application lazily from
   * CoreComponent.
   */
  private static class AuthenticatedApplicationProvider implements Provider<AuthenticatedApplication> {
    private final CoreComponent coreComponent;

    AuthenticatedApplicationProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public AuthenticatedApplication get() {
      return Preconditions.checkNotNull(coreComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter that supplies the background scheduler to the data source and repository factories,
   * checking for null on each get().
   */
  private static class BackgroundThreadSchedulerProvider implements Provider<Scheduler> {
    private final CoreComponent coreComponent;

    BackgroundThreadSchedulerProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(coreComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
