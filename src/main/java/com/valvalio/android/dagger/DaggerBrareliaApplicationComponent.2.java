package com.valvalio.android.dagger;
import android.content.Context;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.AuthenticatedApplication;
import com.valvalio.android.brarelia.application.DataImportService;
import com.valvalio.android.brarelia.application.DataImportService_Factory;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ErrorService_Factory;
import com.valvalio.android.brarelia.application.InjectedDocumentService;
import com.valvalio.android.brarelia.application.InjectedDocumentService_Factory;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.application.service.scheduling.SchedulingModule;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.ActivityFeedModule;
import com.valvalio.android.brarelia.domain.ActivityFeedModule_ProvidesActivityFeedRepositoryFactory;
import com.valvalio.android.brarelia.domain.AttachmentsModule;
import com.valvalio.android.brarelia.domain.AttachmentsModule_ProvidesAttachmentsRepositoryFactory;
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase_Factory;
import com.valvalio.android.brarelia.domain.client.Client;
import com.valvalio.android.brarelia.domain.client.ClientModule;
import com.valvalio.android.brarelia.domain.client.ClientModule_CreateClientDaoFactory;
import com.valvalio.android.brarelia.domain.client.ClientModule_CreateClientNetworkClientFactory;
import com.valvalio.android.brarelia.domain.client.ClientNetworkClient;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.client.ClientRepository_Factory;
import com.valvalio.android.brarelia.domain.document.DocumentModule;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateDocumentOptionsPreferenceStoreFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateDocumentShareRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateDocumentStatusRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateDueInvoiceCardRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateEstimateListRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateInvoiceListRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateInvoiceSummaryRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideBaseTotalCalculatorFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideDocumentServiceFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideItemTotalCalculatorFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideNetworkExecutorFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvidePdfServiceFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvidesInvoiceRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentOptionsPreferenceStore;
import com.valvalio.android.brarelia.domain.document.EmailService;
import com.valvalio.android.brarelia.domain.document.EmailService_Factory;
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRemoteRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRemoteRepository_Factory;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.item.Item;
import com.valvalio.android.brarelia.domain.item.ItemMarkup;
import com.valvalio.android.brarelia.domain.item.ItemModule;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateItemDaoFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateItemMarkupDaoFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateItemNetworkClientRetrofitDelegateFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateItemTaxDaoFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateItemsServiceFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateMarkupDaoFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateTaxDaoFactory;
import com.valvalio.android.brarelia.domain.item.ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory;
import com.valvalio.android.brarelia.domain.item.ItemNetworkClient;
import com.valvalio.android.brarelia.domain.item.ItemNetworkClient_Factory;
import com.valvalio.android.brarelia.domain.item.ItemRepository;
import com.valvalio.android.brarelia.domain.item.ItemRepository_Factory;
import com.valvalio.android.brarelia.domain.item.ItemTax;
import com.valvalio.android.brarelia.domain.item.Markup;
import com.valvalio.android.brarelia.domain.item.MarkupNetworkClient;
import com.valvalio.android.brarelia.domain.item.MarkupNetworkClient_Factory;
import com.valvalio.android.brarelia.domain.item.MarkupRepository;
import com.valvalio.android.brarelia.domain.item.MarkupRepository_Factory;
import com.valvalio.android.brarelia.domain.item.Tax;
import com.valvalio.android.brarelia.domain.item.TaxNetworkClient;
import com.valvalio.android.brarelia.domain.item.TaxNetworkClient_Factory;
import com.valvalio.android.brarelia.domain.item.TaxRepository_Factory;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService_Factory;
import com.valvalio.android.brarelia.domain.payment.usecases.WePayActionsUseCase_Factory;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.Contract;
import com.valvalio.android.brarelia.domain.settings.ContractNetworkClient;
import com.valvalio.android.brarelia.domain.settings.ContractNetworkClient_Factory;
import com.valvalio.android.brarelia.domain.settings.Trade;
import com.valvalio.android.brarelia.domain.settings.TradeNetworkClient;
import com.valvalio.android.brarelia.domain.tos.ShowTermsOfServiceUseCase_Factory;
import com.valvalio.android.brarelia.domain.transforms.CurrencyService;
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService;
import com.valvalio.android.brarelia.infrastructure.ContractModule;
import com.valvalio.android.brarelia.infrastructure.ContractModule_CreateContractDaoFactory;
import com.valvalio.android.brarelia.infrastructure.ContractModule_CreateContractNetworkClientFactory;
import com.valvalio.android.brarelia.infrastructure.ContractModule_ProvidesContractRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.InvoiceModule;
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule;
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule_ProvidesTosRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule;
import com.valvalio.android.brarelia.infrastructure.TradeModule_CreateTradeDaoFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_CreateTradeNetworkClientFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_ProvideDbTradeRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_ProvideNetworkTradeRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_ProvideTradeRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils;
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils_Factory;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule_ProvidesAuthenticationServiceFactory;
import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule;
import com.valvalio.android.brarelia.infrastructure.media.InjectedPdfService;
import com.valvalio.android.brarelia.infrastructure.media.InjectedPdfService_Factory;
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule;
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService_Factory;
import com.valvalio.android.brarelia.infrastructure.time.TimeModule;
import com.valvalio.android.brarelia.infrastructure.time.TimeModule_ProvidesTimeProviderFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.SectionsSettingBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.DocumentUsageLimitBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.DocumentUsageLimitBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceBrareliaRewardsBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceBrareliaRewardsBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceOverdueBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceOverdueBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaEliteIntroBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaEliteIntroBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProQBUpgradeBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProQBUpgradeBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.PaymentsRequiredBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaProEliteBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaRewardsBannerLogic_Factory;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsUsageLimitBannerLogic_Factory;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase_Factory;
import com.valvalio.android.payments.usecases.UpdatePaymentOptionsUseCase_Factory;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Application-wide object graph behind BrareliaApplicationComponent. Objects owned by DataComponent
 * and AnalyticsComponent are not built here. Their providers only hand get() on to those
 * components, so whether such an object is shared is decided there. Objects built here are shared
 * only where their provider is wrapped in DoubleCheck.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
    private Provider<AdvertisingIdUtils> advertisingIdUtilsProvider;
    private Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;
    private Provider<Context> applicationContextProvider;
    private Provider<AuthenticatedApplication> authenticatedApplicationProvider;
    private Provider<Scheduler> backgroundThreadSchedulerProvider;
    private Provider<String> baseUrlProvider;
    private Provider<BillingFeatureRepository> billingRepositoryProvider;
    private Provider<ClientRepository> clientRepositoryProvider;
    private Provider<CompanyRepository> companyRepositoryProvider;
    private Provider<ContractNetworkClient> contractNetworkClientProvider;
    /**
     * In each of these DAO types the second type argument, Long, is the id type OrmLite uses for
     * lookups and deletes by id.
     */
    private Provider<Dao<Client, Long>> createClientDaoProvider;
    private Provider<ClientNetworkClient> createClientNetworkClientProvider;
    private Provider<Dao<Contract, Long>> createContractDaoProvider;
    private Provider<ContractNetworkClient.RetrofitDelegate> createContractNetworkClientProvider;
    private Provider<DocumentOptionsPreferenceStore> createDocumentOptionsPreferenceStoreProvider;
    private Provider<DocumentShareRepository> createDocumentShareRepositoryProvider;
    private Provider<DocumentStatusRepository> createDocumentStatusRepositoryProvider;
    /**
     * These three paging providers have the same type, PagingListRepository<DocumentList.Item>.
     * The compiler will not notice if two of them are swapped where they are assigned or used.
     * Each is built by a different DocumentModule method.
     */
    private Provider<PagingListRepository<DocumentList.Item>> createDueInvoiceCardRepositoryProvider;
    private Provider<PagingListRepository<DocumentList.Item>> createEstimateListRepositoryProvider;
    /**
     * Despite its name, this field provides an EstimateRepository, built by DocumentModule from
     * the authenticated rest adapter.
     */
    private Provider<EstimateRepository> createEstimateNetworkClientRetrofitDelegateProvider;
    private Provider<PagingListRepository<DocumentList.Item>> createInvoiceListRepositoryProvider;
    private Provider<InvoiceSummaryRepository> createInvoiceSummaryRepositoryProvider;
    private Provider<Dao<Item, Long>> createItemDaoProvider;
    private Provider<Dao<ItemMarkup, Long>> createItemMarkupDaoProvider;
    private Provider<ItemNetworkClient.RetrofitDelegate> createItemNetworkClientRetrofitDelegateProvider;
    private Provider<Dao<ItemTax, Long>> createItemTaxDaoProvider;
    private Provider<ItemService> createItemsServiceProvider;
    private Provider<Dao<Markup, Long>> createMarkupDaoProvider;
    private Provider<MarkupNetworkClient.RetrofitDelegate> createMarkupNetworkClientRetrofitDelegateProvider;
    private Provider<Dao<Tax, Long>> createTaxDaoProvider;
    private Provider<TaxNetworkClient.RetrofitDelegate> createTaxNetworkClientRetrofitDelegateProvider;
    private Provider<Dao<Trade, Long>> createTradeDaoProvider;
    private Provider<TradeNetworkClient> createTradeNetworkClientProvider;
    private Provider<CurrencyService> currencyServiceProvider;
    private Provider<DataFormattingService> dataFormattingServiceProvider;
    private Provider<DataImportService> dataImportServiceProvider;
    private Provider<DeviceClient> deviceClientProvider;
    private Provider<Device> deviceProvider;
    private Provider<DocumentDetailRepository> documentDetailRepositoryProvider;
    private Provider<DocumentListRepository> documentListRepositoryProvider;
    private Provider<DocumentShareRemoteRepository> documentShareRemoteRepositoryProvider;
    private Provider<DocumentUsageLimitBannerLogic> documentUsageLimitBannerLogicProvider;
    private Provider<EmailService> emailServiceProvider;
    private Provider<ErrorService> errorServiceProvider;
    private Provider<Experiment> experimentProvider;
    private Provider<GetActiveSubscriptionUseCase> getActiveSubscriptionUseCaseProvider;
    private Provider<GetPaymentMethodViewModelUseCase> getPaymentMethodViewModelUseCaseProvider;
    private Provider<InjectedDocumentService> injectedDocumentServiceProvider;
    private Provider<InjectedPdfService> injectedPdfServiceProvider;
    private Provider<InvoiceBrareliaRewardsBannerLogic> invoiceBrareliaRewardsBannerLogicProvider;
    private Provider<InvoiceOverdueBannerLogic> invoiceOverdueBannerLogicProvider;
    private Provider<ItemNetworkClient> itemNetworkClientProvider;
    private Provider<ItemRepository> itemRepositoryProvider;
    private Provider<BrareliaEliteIntroBannerLogic> brareliaEliteIntroBannerLogicProvider;
    private Provider<BrareliaProBannerLogic> brareliaProBannerLogicProvider;
    private Provider<BrareliaProQBUpgradeBannerLogic> brareliaProQBUpgradeBannerLogicProvider;
    private Provider<BrareliaProUseCase> brareliaProUseCaseProvider;
    private Provider<MarkupNetworkClient> markupNetworkClientProvider;
    private Provider<MarkupRepository> markupRepositoryProvider;
    private Provider<OkHttpClient> okHttpClientProvider;
    private Provider<OrmLiteSqliteOpenHelper> ormLiteSqliteOpenHelperProvider;

    /**
     * Builds every provider this component owns and wires them into one graph. Assignment order is
     * a rule here: each create call receives the current value of the provider fields passed to
     * it, so a field must be assigned before any line that passes it on. Moving a line above the
     * assignment of one of its arguments hands that factory null, and the failure only shows when
     * the provider is first used. Providers wrapped in DoubleCheck.provider build their object on
     * the first get() and return that same instance afterwards, even across threads. Bare
     * factories build a new object on every get(). Adding or removing the wrapper therefore
     * changes whether callers share state.
     */
    private void initialize(ActivityFeedModule activityFeedModule, AttachmentsModule attachmentsModule, AuthenticationModule authenticationModule, ClientModule clientModule, ContractModule contractModule, DocumentModule documentModule, FinancingModule financingModule, InvoiceModule invoiceModule, ItemModule itemModule, BrareliaRewardsModule brareliaRewardsModule, QuickbooksModule quickbooksModule, SchedulingModule schedulingModule, TermsOfServiceModule termsOfServiceModule, TimeModule timeModule, TradeModule tradeModule, AnalyticsComponent analyticsComponent, DataComponent dataComponent) {
        // Assigned first because most network-backed providers below take it as an argument.
        this.restAdapterProvider = new com_valvalio_android_brarelia_dagger_DataComponent_restAdapter(dataComponent);
        this.providesActivityFeedRepositoryProvider = DoubleCheck.provider(ActivityFeedModule_ProvidesActivityFeedRepositoryFactory.create(activityFeedModule, restAdapterProvider));
        this.providesAttachmentsRepositoryProvider = DoubleCheck.provider(AttachmentsModule_ProvidesAttachmentsRepositoryFactory.create(attachmentsModule, restAdapterProvider));
        this.backgroundThreadSchedulerProvider = new com_valvalio_android_brarelia_dagger_DataComponent_backgroundThreadScheduler(dataComponent);
        this.createClientNetworkClientProvider = DoubleCheck.provider(ClientModule_CreateClientNetworkClientFactory.create(clientModule, restAdapterProvider));
        // Every DAO in this component is built from this one helper. It has to be assigned before
        // the first DAO factory call.
        this.ormLiteSqliteOpenHelperProvider = new com_valvalio_android_brarelia_dagger_DataComponent_ormLiteSqliteOpenHelper(dataComponent);
        this.createClientDaoProvider = DoubleCheck.provider(ClientModule_CreateClientDaoFactory.create(clientModule, ormLiteSqliteOpenHelperProvider));
        // One synchronisation state store from DataComponent is passed to the client, contract,
        // item, tax and markup repositories and to the network trade repository.
        this.provideSynchronisationStateStoreProvider = new com_valvalio_android_brarelia_dagger_DataComponent_provideSynchronisationStateStore(dataComponent);
        this.clientRepositoryProvider = DoubleCheck.provider(ClientRepository_Factory.create(backgroundThreadSchedulerProvider, createClientNetworkClientProvider, createClientDaoProvider, provideSynchronisationStateStoreProvider));
        this.createContractNetworkClientProvider = DoubleCheck.provider(ContractModule_CreateContractNetworkClientFactory.create(contractModule, restAdapterProvider));
        // Not cached, so each get() builds a new ContractNetworkClient. All of them share the one
        // cached RetrofitDelegate from the line above. The contract repository below is cached, so
        // it keeps the client it received when it was first built.
        this.contractNetworkClientProvider = ContractNetworkClient_Factory.create(createContractNetworkClientProvider);
        this.createContractDaoProvider = DoubleCheck.provider(ContractModule_CreateContractDaoFactory.create(contractModule, ormLiteSqliteOpenHelperProvider));
        this.providesContractRepositoryProvider = DoubleCheck.provider(ContractModule_ProvidesContractRepositoryFactory.create(contractModule, backgroundThreadSchedulerProvider, contractNetworkClientProvider, createContractDaoProvider, provideSynchronisationStateStoreProvider));
        // The document status, invoice and invoice summary repositories are built from the
        // authenticated rest adapter only, with no DAO.
        this.createDocumentStatusRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateDocumentStatusRepositoryFactory.create(documentModule, restAdapterProvider));
        this.providesInvoiceRepositoryProvider = DoubleCheck.provider(DocumentModule_ProvidesInvoiceRepositoryFactory.create(documentModule, restAdapterProvider));
        this.createInvoiceSummaryRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateInvoiceSummaryRepositoryFactory.create(documentModule, restAdapterProvider));
        this.createItemNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(ItemModule_CreateItemNetworkClientRetrofitDelegateFactory.create(itemModule, restAdapterProvider));
        this.itemNetworkClientProvider = ItemNetworkClient_Factory.create(createItemNetworkClientRetrofitDelegateProvider);
        this.createItemDaoProvider = DoubleCheck.provider(ItemModule_CreateItemDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        // This tax-link DAO is cached and is passed to both the item repository and the tax
        // repository, so both use one instance. It must stay above both of those lines.
        this.createItemTaxDaoProvider = DoubleCheck.provider(ItemModule_CreateItemTaxDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        // Like the tax-link DAO, this single instance is shared by the item repository and the
        // markup repository.
        this.createItemMarkupDaoProvider = DoubleCheck.provider(ItemModule_CreateItemMarkupDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        this.itemRepositoryProvider = DoubleCheck.provider(ItemRepository_Factory.create(itemNetworkClientProvider, createItemDaoProvider, createItemTaxDaoProvider, createItemMarkupDaoProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.createTaxNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory.create(itemModule, restAdapterProvider));
        this.taxNetworkClientProvider = TaxNetworkClient_Factory.create(createTaxNetworkClientRetrofitDelegateProvider);
        this.createTaxDaoProvider = DoubleCheck.provider(ItemModule_CreateTaxDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        this.taxRepositoryProvider = DoubleCheck.provider(TaxRepository_Factory.create(taxNetworkClientProvider, createTaxDaoProvider, createItemTaxDaoProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.createMarkupNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory.create(itemModule, restAdapterProvider));
        this.markupNetworkClientProvider = MarkupNetworkClient_Factory.create(createMarkupNetworkClientRetrofitDelegateProvider);
        this.createMarkupDaoProvider = DoubleCheck.provider(ItemModule_CreateMarkupDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        this.markupRepositoryProvider = DoubleCheck.provider(MarkupRepository_Factory.create(markupNetworkClientProvider, createMarkupDaoProvider, createItemMarkupDaoProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.providesTosRepositoryProvider = DoubleCheck.provider(TermsOfServiceModule_ProvidesTosRepositoryFactory.create(termsOfServiceModule, restAdapterProvider));
        // Unlike the other network clients, the trade client is built on this unauthenticated
        // adapter rather than restAdapterProvider. This field is also an argument of the
        // authentication service further down, so it must stay above that line.
        this.unAuthenticatedRestAdapterProvider = new com_valvalio_android_brarelia_dagger_DataComponent_unAuthenticatedRestAdapter(dataComponent);
        this.createTradeNetworkClientProvider = DoubleCheck.provider(TradeModule_CreateTradeNetworkClientFactory.create(tradeModule, unAuthenticatedRestAdapterProvider));
        this.provideNetworkTradeRepositoryProvider = DoubleCheck.provider(TradeModule_ProvideNetworkTradeRepositoryFactory.create(tradeModule, createTradeNetworkClientProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.createTradeDaoProvider = DoubleCheck.provider(TradeModule_CreateTradeDaoFactory.create(tradeModule, ormLiteSqliteOpenHelperProvider));
        this.provideDbTradeRepositoryProvider = DoubleCheck.provider(TradeModule_ProvideDbTradeRepositoryFactory.create(tradeModule, createTradeDaoProvider, backgroundThreadSchedulerProvider));
        // Cached combination of the network and database trade repositories. Both must be assigned
        // before this line.
        this.provideTradeRepositoryProvider = DoubleCheck.provider(TradeModule_ProvideTradeRepositoryFactory.create(tradeModule, provideNetworkTradeRepositoryProvider, provideDbTradeRepositoryProvider));
        this.deviceClientProvider = new com_valvalio_android_brarelia_dagger_DataComponent_deviceClient(dataComponent);
        this.userContextProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userContext(dataComponent);
        this.applicationContextProvider = new com_valvalio_android_brarelia_dagger_DataComponent_applicationContext(dataComponent);
        this.temporaryFileStorageServiceProvider = TemporaryFileStorageService_Factory.create(applicationContextProvider);
        this.deviceProvider = new com_valvalio_android_brarelia_dagger_DataComponent_device(dataComponent);
        this.userPreferenceStoreProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userPreferenceStore(dataComponent);
        this.preferenceStoreProvider = new com_valvalio_android_brarelia_dagger_DataComponent_preferenceStore(dataComponent);
        this.analyticsTrackingServiceProvider = new com_valvalio_android_dagger_AnalyticsComponent_analyticsTrackingService(analyticsComponent);
        this.okHttpClientProvider = new com_valvalio_android_brarelia_dagger_DataComponent_okHttpClient(dataComponent);
        // Cached. Reads from the application context and the preference store, which must both be
        // assigned before this line.
        this.advertisingIdUtilsProvider = DoubleCheck.provider(AdvertisingIdUtils_Factory.create(applicationContextProvider, preferenceStoreProvider));
        // Takes fourteen providers, all assigned above this line. These include both the
        // unauthenticated and the authenticated rest adapter, the SQLite helper, temporary file
        // storage and the preference stores. Adding a dependency means assigning it earlier, not
        // later.
        this.providesAuthenticationServiceProvider = DoubleCheck.provider(AuthenticationModule_ProvidesAuthenticationServiceFactory.create(authenticationModule, unAuthenticatedRestAdapterProvider, restAdapterProvider, deviceClientProvider, userContextProvider, ormLiteSqliteOpenHelperProvider, temporaryFileStorageServiceProvider, deviceProvider, applicationContextProvider, userPreferenceStoreProvider, preferenceStoreProvider, analyticsTrackingServiceProvider, okHttpClientProvider, advertisingIdUtilsProvider));
        this.userRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userRepository(dataComponent);
        this.userSettingsRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userSettingsRepository(dataComponent);
        this.companyRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_companyRepository(dataComponent);
        this.brareliaProUseCaseProvider = new com_valvalio_android_brarelia_dagger_DataComponent_brareliaProUseCase(dataComponent);
        this.dataFormattingServiceProvider = new com_valvalio_android_brarelia_dagger_DataComponent_dataFormattingService(dataComponent);
        this.currencyServiceProvider = new com_valvalio_android_brarelia_dagger_DataComponent_currencyService(dataComponent);
        // Combines the item, tax and markup repositories with the formatting and currency
        // services, so it has to follow all five.
        this.createItemsServiceProvider = DoubleCheck.provider(ItemModule_CreateItemsServiceFactory.create(itemModule, itemRepositoryProvider, taxRepositoryProvider, markupRepositoryProvider, dataFormattingServiceProvider, currencyServiceProvider, applicationContextProvider));
        this.authenticatedApplicationProvider = new com_valvalio_android_brarelia_dagger_DataComponent_authenticatedApplication(dataComponent);
        // Not cached, so each get() builds a new ErrorService.
        this.errorServiceProvider = ErrorService_Factory.create(applicationContextProvider, authenticatedApplicationProvider);
        // Cached. It depends on the authentication service, the contract and client repositories
        // and the items service, so all of these must already exist at this point. Its error
        // service is not cached, so the instance it gets is built for it alone.
        this.dataImportServiceProvider = DoubleCheck.provider(DataImportService_Factory.create(providesAuthenticationServiceProvider, userRepositoryProvider, userSettingsRepositoryProvider, providesContractRepositoryProvider, companyRepositoryProvider, clientRepositoryProvider, brareliaProUseCaseProvider, userContextProvider, createItemsServiceProvider, currencyServiceProvider, userPreferenceStoreProvider, errorServiceProvider));
        this.documentDetailRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_documentDetailRepository(dataComponent);
        // Not cached, so each get() builds a new EmailService from the shared repositories and
        // context.
        this.emailServiceProvider = EmailService_Factory.create(documentDetailRepositoryProvider, userRepositoryProvider, userSettingsRepositoryProvider, companyRepositoryProvider, applicationContextProvider);
        this.injectedPdfServiceProvider = DoubleCheck.provider(InjectedPdfService_Factory.create(restAdapterProvider, temporaryFileStorageServiceProvider, backgroundThreadSchedulerProvider));
        // DocumentModule receives the cached InjectedPdfService and returns the PDF service from
        // it. The result is cached as well.
        this.providePdfServiceProvider = DoubleCheck.provider(DocumentModule_ProvidePdfServiceFactory.create(documentModule, injectedPdfServiceProvider));
        this.createDocumentOptionsPreferenceStoreProvider = DoubleCheck.provider(DocumentModule_CreateDocumentOptionsPreferenceStoreFactory.create(documentModule, preferenceStoreProvider));
        this.baseUrlProvider = new com_valvalio_android_brarelia_dagger_DataComponent_baseUrl(dataComponent);
        this.paymentsRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_paymentsRepository(dataComponent);
        this.paymentsProviderAccountRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_paymentsProviderAccountRepository(dataComponent);
        this.paymentsProviderServiceProvider = DoubleCheck.provider(PaymentsProviderService_Factory.create(userSettingsRepositoryProvider, backgroundThreadSchedulerProvider, paymentsProviderAccountRepositoryProvider, paymentsRepositoryProvider));
        this.experimentProvider = new com_valvalio_android_brarelia_dagger_DataComponent_experiment(dataComponent);
        this.paymentOptionsRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_paymentOptionsRepository(dataComponent);
        // Not cached, and neither is the use case on the next line. The cached document service
        // below keeps whichever instances it received when it was built. Other users get fresh
        // ones.
        this.getPaymentMethodViewModelUseCaseProvider = GetPaymentMethodViewModelUseCase_Factory.create(experimentProvider, paymentsRepositoryProvider, paymentOptionsRepositoryProvider, userSettingsRepositoryProvider);
        this.updatePaymentOptionsUseCaseProvider = UpdatePaymentOptionsUseCase_Factory.create(paymentOptionsRepositoryProvider, analyticsTrackingServiceProvider, backgroundThreadSchedulerProvider);
        // Takes eleven providers, among them the PDF service, the options store, the base URL and
        // the payment services. Every one is assigned above.
        this.injectedDocumentServiceProvider = DoubleCheck.provider(InjectedDocumentService_Factory.create(emailServiceProvider, providePdfServiceProvider, documentDetailRepositoryProvider, createDocumentOptionsPreferenceStoreProvider, baseUrlProvider, providesInvoiceRepositoryProvider, userSettingsRepositoryProvider, paymentsRepositoryProvider, paymentsProviderServiceProvider, getPaymentMethodViewModelUseCaseProvider, updatePaymentOptionsUseCaseProvider));
        // Same pattern as the PDF service: the module returns a document service from the cached
        // InjectedDocumentService.
        this.provideDocumentServiceProvider = DoubleCheck.provider(DocumentModule_ProvideDocumentServiceFactory.create(documentModule, injectedDocumentServiceProvider));
        this.billingRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_billingRepository(dataComponent);
        // Cached, so the Elite intro, Pro, QuickBooks upgrade, settings and rewards banner logics
        // all read subscription state through one instance.
        this.getActiveSubscriptionUseCaseProvider = DoubleCheck.provider(GetActiveSubscriptionUseCase_Factory.create(billingRepositoryProvider));
        this.createEstimateNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory.create(documentModule, restAdapterProvider));
        // One cached time provider is shared by the terms-of-service use case and the banner
        // logics.
        this.providesTimeProvider = DoubleCheck.provider(TimeModule_ProvidesTimeProviderFactory.create(timeModule));
        this.showTermsOfServiceUseCaseProvider = DoubleCheck.provider(ShowTermsOfServiceUseCase_Factory.create(userRepositoryProvider, preferenceStoreProvider, providesTimeProvider));
        this.wePayActionsUseCaseProvider = DoubleCheck.provider(WePayActionsUseCase_Factory.create(userSettingsRepositoryProvider, paymentsRepositoryProvider));
        this.documentListRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_documentListRepository(dataComponent);
        // Each banner logic is cached, so each banner keeps one logic object for the life of this
        // component.
        this.invoiceOverdueBannerLogicProvider = DoubleCheck.provider(InvoiceOverdueBannerLogic_Factory.create(preferenceStoreProvider, documentListRepositoryProvider));
        // The item and base total calculators are built separately, but both depend on the same
        // currency service provider.
        this.provideItemTotalCalculatorProvider = DoubleCheck.provider(DocumentModule_ProvideItemTotalCalculatorFactory.create(documentModule, currencyServiceProvider));
        this.provideBaseTotalCalculatorProvider = DoubleCheck.provider(DocumentModule_ProvideBaseTotalCalculatorFactory.create(documentModule, currencyServiceProvider));
        this.brareliaEliteIntroBannerLogicProvider = DoubleCheck.provider(BrareliaEliteIntroBannerLogic_Factory.create(preferenceStoreProvider, getActiveSubscriptionUseCaseProvider, providesTimeProvider));
        this.brareliaProBannerLogicProvider = DoubleCheck.provider(BrareliaProBannerLogic_Factory.create(preferenceStoreProvider, providesTimeProvider, getActiveSubscriptionUseCaseProvider, brareliaProUseCaseProvider));
        this.brareliaProQBUpgradeBannerLogicProvider = DoubleCheck.provider(BrareliaProQBUpgradeBannerLogic_Factory.create(preferenceStoreProvider, providesTimeProvider, getActiveSubscriptionUseCaseProvider));
        this.paymentsRequiredBannerLogicProvider = DoubleCheck.provider(PaymentsRequiredBannerLogic_Factory.create(preferenceStoreProvider, wePayActionsUseCaseProvider, analyticsTrackingServiceProvider, providesTimeProvider));
        this.documentUsageLimitBannerLogicProvider = DoubleCheck.provider(DocumentUsageLimitBannerLogic_Factory.create(applicationContextProvider, preferenceStoreProvider, paymentsRepositoryProvider, userRepositoryProvider, userSettingsRepositoryProvider, analyticsTrackingServiceProvider, providesTimeProvider));
        this.settingsUsageLimitBannerLogicProvider = DoubleCheck.provider(SettingsUsageLimitBannerLogic_Factory.create(paymentsRepositoryProvider, userRepositoryProvider, analyticsTrackingServiceProvider, userSettingsRepositoryProvider));
        this.settingsBrareliaProEliteBannerLogicProvider = DoubleCheck.provider(SettingsBrareliaProEliteBannerLogic_Factory.create(getActiveSubscriptionUseCaseProvider, userRepositoryProvider, analyticsTrackingServiceProvider));
        // Not cached. The module method runs again on every get(), so the two rewards banner
        // logics below do not necessarily receive the same repository.
        this.provideBrareliaRewardsRepositoryProvider = BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory.create(brareliaRewardsModule, restAdapterProvider, backgroundThreadSchedulerProvider);
        this.settingsBrareliaRewardsBannerLogicProvider = DoubleCheck.provider(SettingsBrareliaRewardsBannerLogic_Factory.create(preferenceStoreProvider, getActiveSubscriptionUseCaseProvider, analyticsTrackingServiceProvider, provideBrareliaRewardsRepositoryProvider, userSettingsRepositoryProvider, experimentProvider));
        this.invoiceBrareliaRewardsBannerLogicProvider = DoubleCheck.provider(InvoiceBrareliaRewardsBannerLogic_Factory.create(preferenceStoreProvider, getActiveSubscriptionUseCaseProvider, analyticsTrackingServiceProvider, provideBrareliaRewardsRepositoryProvider, userSettingsRepositoryProvider, experimentProvider));
        this.sectionsSettingBadgingServiceProvider = DoubleCheck.provider(SectionsSettingBadgingService_Factory.create(preferenceStoreProvider));
        // Not cached here. The share repository on the next line is cached, so it builds its
        // remote repository only once.
        this.documentShareRemoteRepositoryProvider = DocumentShareRemoteRepository_Factory.create(restAdapterProvider);
        this.createDocumentShareRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateDocumentShareRepositoryFactory.create(documentModule, documentShareRemoteRepositoryProvider));
        // One cached executor is passed to all three paging list repositories below, so their
        // network calls go through the same executor.
        this.provideNetworkExecutorProvider = DoubleCheck.provider(DocumentModule_ProvideNetworkExecutorFactory.create(documentModule));
        this.createEstimateListRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateEstimateListRepositoryFactory.create(documentModule, restAdapterProvider, provideNetworkExecutorProvider));
        this.createInvoiceListRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateInvoiceListRepositoryFactory.create(documentModule, restAdapterProvider, provideNetworkExecutorProvider));
        this.createDueInvoiceCardRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateDueInvoiceCardRepositoryFactory.create(documentModule, restAdapterProvider, provideNetworkExecutorProvider));
    }
}
