package com.valvalio.android.dagger;
import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.ActivityFeedModule;
import com.valvalio.android.brarelia.domain.AttachmentsModule;
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository;
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.client.ClientModule;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.DocumentModule;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateAllInvoiceCardRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateDueInvoiceListRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideDocumentTotalCalculatorFactory;
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator;
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository;
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRepository;
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.financing.FinancingRepository;
import com.valvalio.android.brarelia.domain.item.ItemModule;
import com.valvalio.android.brarelia.domain.item.ItemRepository;
import com.valvalio.android.brarelia.domain.item.MarkupRepository;
import com.valvalio.android.brarelia.domain.item.TaxRepository;
import com.valvalio.android.brarelia.domain.payment.PayPalBadgingService;
import com.valvalio.android.brarelia.domain.payment.PayPalBadgingService_Factory;
import com.valvalio.android.brarelia.domain.payment.PaymentsBadgingService;
import com.valvalio.android.brarelia.domain.payment.PaymentsBadgingService_Factory;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksBadgeService;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksBadgeService_Factory;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository;
import com.valvalio.android.brarelia.domain.repository.TradeRepository;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.ContractRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository;
import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRepository;
import com.valvalio.android.brarelia.domain.transaction.TransactionRemoteRepository;
import com.valvalio.android.brarelia.domain.transaction.TransactionRemoteRepository_Factory;
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.ContractModule;
import com.valvalio.android.brarelia.infrastructure.InvoiceModule;
import com.valvalio.android.brarelia.infrastructure.InvoiceModule_ProvideTransactionRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule;
import com.valvalio.android.brarelia.infrastructure.TradeModule;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule_ProvideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseFactory;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule_ProvideFinancingRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule;
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.TimeModule;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy_Factory;
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteSettingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteSettingBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository;
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.LicenseAndWebBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.LicenseAndWebBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.reports.ReportsBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.reports.ReportsBadgingService_Factory;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase_Factory;
import com.valvalio.data.remote.domain.financing.FinancingNetworkClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Exposes the application-wide services behind BrareliaApplicationComponent. Each accessor either
 * reads a provider field of this class or forwards to dataComponent or analyticsComponent.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  /**
   * Queried again on every call to analyticsTrackingService(); this class never caches the result.
   */
  private final AnalyticsComponent analyticsComponent;

  /**
   * Queried again on every forwarding call, so whatever caching there is lives in the
   * DataComponent implementation, not here.
   */
  private final DataComponent dataComponent;

  /**
   * Kept as a field because brareliaRewardsRepository() calls the module's provide method directly on
   * every request instead of going through a stored provider.
   */
  private final BrareliaRewardsModule brareliaRewardsModule;

  /**
   * Kept for quickbooksSyncRepository(), which builds a new repository from this module on every
   * call.
   */
  private final QuickbooksModule quickbooksModule;

  private Provider<Scheduler> backgroundThreadSchedulerProvider;

  private Provider<String> baseUrlProvider;

  private Provider<BillingFeatureRepository> billingRepositoryProvider;

  private Provider<ClientRepository> clientRepositoryProvider;

  private Provider<CompanyRepository> companyRepositoryProvider;

  private Provider<DocumentStatusRepository> createDocumentStatusRepositoryProvider;

  private Provider<InvoiceSummaryRepository> createInvoiceSummaryRepositoryProvider;

  private Provider<CurrencyService> currencyServiceProvider;

  private Provider<Experiment> experimentProvider;

  private Provider<GetActiveSubscriptionUseCase> getActiveSubscriptionUseCaseProvider;

  private Provider<ItemRepository> itemRepositoryProvider;

  private Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  private Provider<Scheduler> mainThreadSchedulerProvider;

  private Provider<MarkupRepository> markupRepositoryProvider;

  private Provider<PaymentsRepository> paymentsRepositoryProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<DocumentService> provideDocumentServiceProvider;

  private Provider<FinancingNetworkClient> provideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseProvider;

  private Provider<Executor> provideNetworkExecutorProvider;

  private Provider<QuickbooksSyncRepository> provideQuickbooksSyncRepositoryProvider;

  private Provider<TradeRepository> provideTradeRepositoryProvider;

  private Provider<TransactionRepository> provideTransactionRepositoryProvider;

  private Provider<ActivityFeedRepository> providesActivityFeedRepositoryProvider;

  private Provider<AttachmentsRepository> providesAttachmentsRepositoryProvider;

  private Provider<AuthenticationService> providesAuthenticationServiceProvider;

  private Provider<ContractRepository> providesContractRepositoryProvider;

  private Provider<WallClock> providesTimeProvider;

  private Provider<TermsOfServiceRepository> providesTosRepositoryProvider;

  private Provider<Retrofit> restAdapterProvider;

  private Provider<TaxRepository> taxRepositoryProvider;

  private Provider<TransactionRemoteRepository> transactionRemoteRepositoryProvider;

  private Provider<PreferenceStore> userPreferenceStoreProvider;

  private Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider;

  private Provider<PaymentsBadgingService> paymentsBadgingServiceProvider;

  private Provider<PayPalBadgingService> payPalBadgingServiceProvider;

  private Provider<FinancingRepository> provideFinancingRepositoryProvider;

  /**
   * Has the same type as createDueInvoiceListRepositoryProvider. Both fields exist so the
   * all-invoices list and the due-invoices list each keep their own repository and paging state.
   */
  private Provider<PagingListRepository<DocumentList.Item>> createAllInvoiceCardRepositoryProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createDueInvoiceListRepositoryProvider;

  private Provider<FinancingBadgingService> financingBadgingServiceProvider;

  private Provider<BrareliaProEliteSettingBadgingService> brareliaProEliteSettingBadgingServiceProvider;

  private Provider<QuickbooksBadgeService> quickbooksBadgeServiceProvider;

  private Provider<LicenseAndWebBadgingService> licenseAndWebBadgingServiceProvider;

  private Provider<ReportsBadgingService> reportsBadgingServiceProvider;

  private Provider<SectionsPolicy> sectionsPolicyProvider;

  private Provider<DocumentTotalCalculator> provideDocumentTotalCalculatorProvider;

  /**
   * Wires the second batch of providers. Every provider field read here is passed by its current
   * value, so it must already be assigned before this runs. A field that is still null would be
   * captured as null by the factory and fail only on the first get(). Within the method, a
   * provider must be assigned above any factory that takes it.
   */
  private void initialize2(
      final ActivityFeedModule activityFeedModuleParam,
      final AttachmentsModule attachmentsModuleParam,
      final AuthenticationModule authenticationModuleParam,
      final ClientModule clientModuleParam,
      final ContractModule contractModuleParam,
      final DocumentModule documentModuleParam,
      final FinancingModule financingModuleParam,
      final InvoiceModule invoiceModuleParam,
      final ItemModule itemModuleParam,
      final BrareliaRewardsModule brareliaRewardsModuleParam,
      final QuickbooksModule quickbooksModuleParam,
      final SchedulingModule schedulingModuleParam,
      final TermsOfServiceModule termsOfServiceModuleParam,
      final TimeModule timeModuleParam,
      final TradeModule tradeModuleParam,
      final AnalyticsComponent analyticsComponentParam,
      final DataComponent dataComponentParam) {

    // Both paging repositories use the same rest adapter and executor. Each is memoized separately
    // by DoubleCheck.provider, so the first get() builds the instance and later calls return that
    // same instance.
    this.createAllInvoiceCardRepositoryProvider =
        DoubleCheck.provider(
            DocumentModule_CreateAllInvoiceCardRepositoryFactory.create(
                documentModuleParam, restAdapterProvider, provideNetworkExecutorProvider));

    this.createDueInvoiceListRepositoryProvider =
        DoubleCheck.provider(
            DocumentModule_CreateDueInvoiceListRepositoryFactory.create(
                documentModuleParam, restAdapterProvider, provideNetworkExecutorProvider));

    // Badging services are wrapped in DoubleCheck so that one instance per component holds the
    // badge state. An unwrapped factory would hand each caller a fresh service.
    this.financingBadgingServiceProvider =
        DoubleCheck.provider(
            FinancingBadgingService_Factory.create(userPreferenceStoreProvider, experimentProvider));

    this.brareliaProEliteSettingBadgingServiceProvider =
        DoubleCheck.provider(
            BrareliaProEliteSettingBadgingService_Factory.create(
                preferenceStoreProvider,
                experimentProvider,
                getActiveSubscriptionUseCaseProvider));

    this.paymentsBadgingServiceProvider =
        DoubleCheck.provider(
            PaymentsBadgingService_Factory.create(
                preferenceStoreProvider,
                userPreferenceStoreProvider,
                userSettingsRepositoryProvider,
                paymentsRepositoryProvider,
                providesTimeProvider));

    // payPalBannerUseCaseProvider is assigned inside the argument list. The field and the badging
    // service therefore share the same provider object. That provider is not memoized, so each
    // get() on it builds a new use case.
    this.payPalBadgingServiceProvider =
        DoubleCheck.provider(
            PayPalBadgingService_Factory.create(
                payPalBannerUseCaseProvider =
                    PayPalBannerUseCase_Factory.create(
                        paymentsRepositoryProvider,
                        userSettingsRepositoryProvider,
                        experimentProvider),
                experimentProvider,
                preferenceStoreProvider));

    // Unlike its neighbours, this provider is not wrapped in DoubleCheck. Each get() runs the
    // module's provide method again and returns a new repository. It must be assigned before
    // quickbooksBadgeServiceProvider below, which captures it.
    this.provideQuickbooksSyncRepositoryProvider =
        QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory.create(
            quickbooksModuleParam,
            restAdapterProvider,
            billingRepositoryProvider,
            backgroundThreadSchedulerProvider);

    // Held in a local so that the same adapter object is stored in mainThreadSchedulerProvider and
    // passed to the QuickbooksBadgeService factory.
    com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler mainThreadScheduler =
        new com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler(dataComponentParam);
    this.mainThreadSchedulerProvider = mainThreadScheduler;

    // Depends on the two assignments just above. Moving this block higher would capture a null
    // sync repository provider or a null scheduler provider.
    this.quickbooksBadgeServiceProvider =
        DoubleCheck.provider(
            QuickbooksBadgeService_Factory.create(
                provideQuickbooksSyncRepositoryProvider,
                companyRepositoryProvider,
                preferenceStoreProvider,
                providesTimeProvider,
                mainThreadScheduler));

    this.licenseAndWebBadgingServiceProvider =
        DoubleCheck.provider(
            LicenseAndWebBadgingService_Factory.create(
                preferenceStoreProvider,
                brareliaProUseCaseProvider));

    this.reportsBadgingServiceProvider =
        DoubleCheck.provider(
            ReportsBadgingService_Factory.create(preferenceStoreProvider));

    // transactionRemoteRepositoryProvider is assigned inline and is not memoized. Only the
    // TransactionRepository built from it is cached.
    this.provideTransactionRepositoryProvider =
        DoubleCheck.provider(
            InvoiceModule_ProvideTransactionRepositoryFactory.create(
                invoiceModuleParam,
                transactionRemoteRepositoryProvider =
                    TransactionRemoteRepository_Factory.create(restAdapterProvider, baseUrlProvider)));

    // Reads userPreferenceStoreProvider, not preferenceStoreProvider. The two fields have the same
    // type, so swapping them would still compile but would wire the other store.
    this.sectionsPolicyProvider =
        DoubleCheck.provider(
            SectionsPolicy_Factory.create(userPreferenceStoreProvider));

    // The network client provider is memoized in its own right and stored in a field. The
    // financing repository and any other reader of that field then share one client instance.
    this.provideFinancingRepositoryProvider =
        DoubleCheck.provider(
            FinancingModule_ProvideFinancingRepositoryFactory.create(
                financingModuleParam,
                provideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseProvider =
                    DoubleCheck.provider(
                        FinancingModule_ProvideFinancingNetworkClient$3_11_2_2059_8444914014_productionReleaseFactory
                            .create(financingModuleParam, restAdapterProvider))));

    // Its only dependency, currencyServiceProvider, comes from outside this method, so the
    // position of this block among the others does not matter.
    this.provideDocumentTotalCalculatorProvider =
        DoubleCheck.provider(
            DocumentModule_ProvideDocumentTotalCalculatorFactory.create(
                documentModuleParam,
                currencyServiceProvider));
  }

  @Override
  public ActivityFeedRepository activityFeedRepository() {
    return providesActivityFeedRepositoryProvider.get();
  }

  @Override
  public AttachmentsRepository attachmentsRepository() {
    return providesAttachmentsRepositoryProvider.get();
  }

  /**
   * checkNotNull throws NullPointerException with the given message if dataComponent returns null.
   * The failure shows up here rather than later at a use site.
   */
  @Override
  public BillingFeatureRepository billingRepository() {
    return Preconditions.checkNotNull(
        dataComponent.billingRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ClientRepository clientRepository() {
    return clientRepositoryProvider.get();
  }

  @Override
  public CompanyRepository companyRepository() {
    // Forwarded on every call; no copy is kept in this class.
    return Preconditions.checkNotNull(
        dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ContractRepository contractRepository() {
    return providesContractRepositoryProvider.get();
  }

  @Override
  public DocumentDetailRepository documentDetailRepository() {
    return Preconditions.checkNotNull(
        dataComponent.documentDetailRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DocumentListRepository documentListRepository() {
    return Preconditions.checkNotNull(
        dataComponent.documentListRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DocumentStatusRepository documentStatusRepository() {
    return createDocumentStatusRepositoryProvider.get();
  }

  @Override
  public InvoiceSummaryRepository invoiceSummaryRepository() {
    return createInvoiceSummaryRepositoryProvider.get();
  }

  @Override
  public ItemRepository itemRepository() {
    return itemRepositoryProvider.get();
  }

  @Override
  public PaymentsProviderAccountRepository paymentsProviderAccountRepository() {
    return Preconditions.checkNotNull(
        dataComponent.paymentsProviderAccountRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PaymentsRepository paymentsRepository() {
    return Preconditions.checkNotNull(
        dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PaymentOptionsRepository paymentOptionsRepository() {
    return Preconditions.checkNotNull(
        dataComponent.paymentOptionsRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Builds a new repository on every call and does not read
   * provideQuickbooksSyncRepositoryProvider. Each dependency is fetched from dataComponent again
   * and null-checked before the module is invoked, so a null adapter, billing repository or
   * scheduler fails here.
   */
  @Override
  public QuickbooksSyncRepository quickbooksSyncRepository() {
    // Argument order must match the module method: rest adapter, then billing repository, then
    // background scheduler. This is the same order the factory above receives its providers.
    return QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory.provideQuickbooksSyncRepository(
        quickbooksModule,
        Preconditions.checkNotNull(
            dataComponent.restAdapter(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.billingRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            dataComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public SocialLinksRepository socialLinksRepository() {
    return Preconditions.checkNotNull(
        dataComponent.socialLinksRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public TaxRepository taxRepository() {
    return taxRepositoryProvider.get();
  }

  @Override
  public MarkupRepository markupRepository() {
    return markupRepositoryProvider.get();
  }

  @Override
  public TermsOfServiceRepository termsOfServiceRepository() {
    return providesTosRepositoryProvider.get();
  }

  @Override
  public TradeRepository tradeRepository() {
    return provideTradeRepositoryProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    return Preconditions.checkNotNull(
        dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public UserSettingsRepository userSettingsRepository() {
    return Preconditions.checkNotNull(
        dataComponent.userSettingsRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Like quickbooksSyncRepository(), this creates a new repository per call from the stored
   * module. The rest adapter and background scheduler are fetched and null-checked each time.
   */
  @Override
  public BrareliaRewardsRepository brareliaRewardsRepository() {
    return BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory
        .provideBrareliaRewardsRepository(
            brareliaRewardsModule,
            Preconditions.checkNotNull(
                dataComponent.restAdapter(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                dataComponent.backgroundThreadScheduler(),
                "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The only accessor served by analyticsComponent. All other forwarding accessors go to
   * dataComponent.
   */
  @Override
  public AnalyticsTrackingService analyticsTrackingService() {
    return Preconditions.checkNotNull(
        analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AuthenticationService authenticationService() {
    return providesAuthenticationServiceProvider.get();
  }

  @Override
  public CurrencyService currencyService() {
    return Preconditions.checkNotNull(
        dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DataFormattingService dataFormattingService() {
    return Preconditions.checkNotNull(
        dataComponent.dataFormattingService(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Returns whatever provideDocumentServiceProvider yields. No null check is applied on this path,
   * unlike the accessors that forward to dataComponent.
   */
  @Override
  public DocumentService documentService() {
    return provideDocumentServiceProvider.get();
  }

  /**
   * Forwarded and null-checked on every call, like the other dataComponent accessors.
   */
  @Override
  public IErrorService errorService() {
    return Preconditions.checkNotNull(
        dataComponent.errorService(), "Cannot return null from a non-@Nullable component method");
  }

}
