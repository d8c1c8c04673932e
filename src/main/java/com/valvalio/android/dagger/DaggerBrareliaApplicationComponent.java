/*
 * Builds and serves the application-wide dependency graph in a fixed order. Builder.build() fills
 * in default modules and checks that both parent components were supplied. The constructor stores
 * the parents and four modules, then runs initialize() followed by initialize2(), which assign
 * every Provider field. Public accessors and the private injectX helpers then read those
 * providers, call small private methods that make a new object on each call, or ask the parent
 * components through null-checking adapters. Inner builder and component classes create
 * screen-scoped child graphs, and the static nested Provider classes at the end turn single
 * parent-component methods into Provider objects that factories can hold.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.document.invoice.InvoiceRepository;
import com.valvalio.android.brarelia.data.AggregateDataSource;
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService;
import com.valvalio.android.brarelia.domain.payment.usecases.WePayActionsUseCase;
import com.valvalio.android.brarelia.domain.document.BaseTotalCalculator;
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
import android.content.Context;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.AuthenticatedApplication;
import com.valvalio.android.brarelia.application.DataImportService;
import com.valvalio.android.brarelia.application.DataImportService_Factory;
import com.valvalio.android.brarelia.application.ErrorService_Factory;
import com.valvalio.android.brarelia.application.InjectedDocumentService;
import com.valvalio.android.brarelia.application.InjectedDocumentService_Factory;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.domain.ActivityFeedModule_ProvidesActivityFeedRepositoryFactory;
import com.valvalio.android.brarelia.domain.AttachmentsModule_ProvidesAttachmentsRepositoryFactory;
import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository;
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase_Factory;
import com.valvalio.android.brarelia.domain.client.Client;
import com.valvalio.android.brarelia.domain.client.ClientModule_CreateClientDaoFactory;
import com.valvalio.android.brarelia.domain.client.ClientModule_CreateClientNetworkClientFactory;
import com.valvalio.android.brarelia.domain.client.ClientNetworkClient;
import com.valvalio.android.brarelia.domain.client.ClientRepository_Factory;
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
import com.valvalio.android.brarelia.domain.item.ItemRepository_Factory;
import com.valvalio.android.brarelia.domain.item.ItemTax;
import com.valvalio.android.brarelia.domain.item.Markup;
import com.valvalio.android.brarelia.domain.item.MarkupNetworkClient;
import com.valvalio.android.brarelia.domain.item.MarkupNetworkClient_Factory;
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
import com.valvalio.android.brarelia.infrastructure.ContractModule_CreateContractDaoFactory;
import com.valvalio.android.brarelia.infrastructure.ContractModule_CreateContractNetworkClientFactory;
import com.valvalio.android.brarelia.infrastructure.ContractModule_ProvidesContractRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TermsOfServiceModule_ProvidesTosRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_CreateTradeDaoFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_CreateTradeNetworkClientFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_ProvideDbTradeRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_ProvideNetworkTradeRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.TradeModule_ProvideTradeRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils;
import com.valvalio.android.brarelia.infrastructure.analytics.AdvertisingIdUtils_Factory;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationModule_ProvidesAuthenticationServiceFactory;
import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;
import com.valvalio.android.brarelia.infrastructure.media.InjectedPdfService;
import com.valvalio.android.brarelia.infrastructure.media.InjectedPdfService_Factory;
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService_Factory;
import com.valvalio.android.brarelia.infrastructure.time.TimeModule_ProvidesTimeProviderFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.SectionsSettingBadgingService_Factory;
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
import okhttp3.OkHttpClient;
import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateAllInvoiceCardRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_CreateDueInvoiceListRepositoryFactory;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideDocumentTotalCalculatorFactory;
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator;
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository;
import com.valvalio.android.brarelia.domain.financing.FinancingRepository;
import com.valvalio.android.brarelia.domain.payment.PayPalBadgingService;
import com.valvalio.android.brarelia.domain.payment.PayPalBadgingService_Factory;
import com.valvalio.android.brarelia.domain.payment.PaymentsBadgingService;
import com.valvalio.android.brarelia.domain.payment.PaymentsBadgingService_Factory;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository;
import com.valvalio.android.brarelia.domain.payment.options.PaymentOptionsRepository;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksBadgeService;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksBadgeService_Factory;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksSyncRepository;
import com.valvalio.android.brarelia.domain.repository.TradeRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository;
import com.valvalio.android.brarelia.domain.tos.TermsOfServiceRepository;
import com.valvalio.android.brarelia.domain.transaction.TransactionRemoteRepository;
import com.valvalio.android.brarelia.domain.transaction.TransactionRemoteRepository_Factory;
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.infrastructure.InvoiceModule_ProvideTransactionRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule_ProvideFinancingNetworkClientFactory;
import com.valvalio.android.brarelia.infrastructure.financing.FinancingModule_ProvideFinancingRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.quickbooks.QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy_Factory;
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteSettingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteSettingBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsRepository;
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.LicenseAndWebBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.LicenseAndWebBadgingService_Factory;
import com.valvalio.android.brarelia.presentation.controllers.settings.reports.ReportsBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.reports.ReportsBadgingService_Factory;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase_Factory;
import com.valvalio.data.remote.domain.financing.FinancingNetworkClient;
import java.util.concurrent.Executor;
import retrofit2.Retrofit;
import com.google.gson.Gson;
import com.valvalio.android.brarelia.activities.DummyLogoutActivity;
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService;
import com.valvalio.android.brarelia.domain.tos.ShowTermsOfServiceUseCase;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.presentation.BrareliaApplication;
import com.valvalio.android.brarelia.presentation.controllers.BrareliaPayPalBottomSheetActivity;
import com.valvalio.android.brarelia.presentation.controllers.LinkHandler;
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.PrintFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.usecases.SaveDocumentUseCase;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewContainerFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewContainerFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment;
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragmentComponent;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome.WelcomeFragment;
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.about.AboutFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit.ContractEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerSettingsComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity;
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.tax.TaxEditDialogFragment;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.PaymentsRequiredBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaProEliteBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaRewardsBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsUsageLimitBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment;
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment;
import com.valvalio.android.brarelia.utils.services.BecomeUserReceiver;
import com.valvalio.android.payments.usecases.PayPalIntroUseCase;
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase;
import com.valvalio.android.brarelia.domain.badge.BadgeModule_ProvideSettingsBadgingServiceFactory;
import com.valvalio.android.brarelia.domain.badge.BadgingService;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideDraftDocumentGsonFactory;
import com.valvalio.android.brarelia.presentation.BrareliaApplication_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewContainerFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewContainerFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.about.AboutFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.SectionsSettingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit.ContractEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureComponent;
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment_MembersInjector;
import com.valvalio.android.brarelia.activities.DummyLogoutActivity_MembersInjector;
import com.valvalio.android.brarelia.lib.StrongPasswordValidator;
import com.valvalio.android.brarelia.presentation.controllers.BrareliaPayPalBottomSheetActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.PrintFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationContract;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragment;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationPresenter;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome.WelcomeFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsContract;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsPresenter;
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.tax.TaxEditDialogFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment_MembersInjector;
import com.valvalio.android.brarelia.utils.services.BecomeUserReceiver_MembersInjector;
import com.valvalio.android.brarelia.utils.services.KeyboardService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import com.valvalio.android.changeorders.SignatureData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client.ClientPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract.ContractPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing.HomeOwnerFinancingPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.info.InfoPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.LineItemsPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes.NotesPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos.PhotosPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures.SignaturesPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_ClientPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_ContractPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_HomeOwnerFinancingPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_InfoPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_LineItemsPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_NotesPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_PaymentsPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_PhotosPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_SectionedLineItemsPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_SignaturesPresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingActivity;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingShareFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingShareFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroContract;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroPresenter;
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase;
import com.valvalio.android.brarelia.infrastructure.media.PdfService;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditContract;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.EstimateEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.InvoiceEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_PresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.core.WebPdfFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureFragment_MembersInjector;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

/**
 * Application-wide object graph behind BrareliaApplicationComponent. Objects owned by DataComponent
 * and AnalyticsComponent are not built here. Their providers only hand get() on to those
 * components, so whether such an object is shared is decided there. Objects built here are shared
 * only where their provider is wrapped in DoubleCheck.
 */
/**
 * Exposes the application-wide services behind BrareliaApplicationComponent. Each accessor either
 * reads a provider field of this class or forwards to dataComponent or analyticsComponent.
 */
/**
 * Wires the application-wide object graph behind BrareliaApplicationComponent. Most bindings are read
 * straight from dataComponent, and analytics comes from analyticsComponent. The rest are served by
 * the Provider fields below. No getter here caches its result; whether repeated calls share an
 * instance depends on the Provider or on dataComponent.
 */
/**
 * Implements BrareliaApplicationComponent by filling in the members of activities, fragments and
 * receivers, and by hosting per-screen subcomponents for registration and homeowner financing
 * settings. Each dependency comes from one of three places: dataComponent, analyticsComponent or
 * one of the provider fields.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  /**
   * Kept after construction because most accessors, private builder methods and child components
   * call it directly rather than through a Provider field. Each such call wraps the result in
   * Preconditions.checkNotNull, so a null from the data component throws NullPointerException at
   * the point of use instead of being handed on.
   */
  private final DataComponent dataComponent;

  /**
   * Kept because quickbooksSyncRepository() calls the module's provider method itself on each
   * request. It does not read provideQuickbooksSyncRepositoryProvider, so this reference must
   * outlive initialize2().
   */
  private final QuickbooksModule quickbooksModule;

  /**
   * Kept for brareliaRewardsRepository(), which calls the module's provider method on every
   * request instead of reading provideBrareliaRewardsRepositoryProvider.
   */
  private final BrareliaRewardsModule brareliaRewardsModule;

  /**
   * Source of AnalyticsTrackingService for direct calls and for the adapter provider made in
   * initialize(). Nothing in this class stores the service it returns, so whether callers share
   * one instance depends on the analytics component.
   */
  private final AnalyticsComponent analyticsComponent;

  /**
   * Needed after construction by alarmManager() and notificationSchedulerScheduler(). Those
   * methods build scheduling objects on demand when BrareliaApplication is injected, long after
   * initialize() has finished with its module parameters.
   */
  private final SchedulingModule schedulingModule;

  /**
   * Retained so provideDraftDocumentGson() can call the module method at request time. The other
   * document bindings captured the module inside their factories during the two initialize passes.
   */
  private final DocumentModule documentModule;

  /**
   * Memoized with DoubleCheck, so wallClock(), the notification scheduler, InitializationActivity,
   * the terms-of-service use case and every banner and badging service built here all see the same
   * WallClock instance.
   */
  private Provider<WallClock> providesTimeProvider;

  /**
   * Memoized tax repository. documentFactory(), the items service and taxRepository() all receive
   * this same instance, which also shares its item-tax DAO with the item repository.
   */
  private Provider<TaxRepository> taxRepositoryProvider;

  /**
   * Memoized markup repository. It is shared by documentFactory(), the items service and
   * markupRepository(), and it uses the same item-markup DAO as the item repository.
   */
  private Provider<MarkupRepository> markupRepositoryProvider;

  /**
   * Memoized contract repository. settingsService(), documentFactory(), the data import service
   * and contractRepository() all read the single instance it holds.
   */
  private Provider<ContractRepository> providesContractRepositoryProvider;

  /**
   * Memoized store derived from the general preference store by the document module.
   * documentFactory() and the injected document service both read from the same object.
   */
  private Provider<DocumentOptionsPreferenceStore> createDocumentOptionsPreferenceStoreProvider;

  /**
   * Memoized item repository. It is shared by the items service, documentEditService() and
   * itemRepository(), so cached item data is seen by every screen that edits documents.
   */
  private Provider<ItemRepository> itemRepositoryProvider;

  /**
   * Memoized client repository. The data import service, several fragments and
   * documentEditService() all hold this one instance.
   */
  private Provider<ClientRepository> clientRepositoryProvider;

  /**
   * Stores the parent components and the four modules that later method calls need, then runs
   * initialize() before initialize2(). The second pass hands factories providers such as
   * restAdapterProvider and provideNetworkExecutorProvider that only the first pass assigns.
   * Swapping the two calls would make those factories capture null and fail on their first get().
   */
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
    this.dataComponent = dataComponentParam;
    this.quickbooksModule = quickbooksModuleParam;
    this.brareliaRewardsModule = brareliaRewardsModuleParam;
    this.analyticsComponent = analyticsComponentParam;
    this.schedulingModule = schedulingModuleParam;
    this.documentModule = documentModuleParam;
    // Both passes receive the same seventeen arguments: fifteen modules and the two parent
    // components. Each pass uses only the modules whose bindings it creates.
    initialize(activityFeedModuleParam, attachmentsModuleParam, authenticationModuleParam, clientModuleParam, contractModuleParam, documentModuleParam, financingModuleParam, invoiceModuleParam, itemModuleParam, brareliaRewardsModuleParam, quickbooksModuleParam, schedulingModuleParam, termsOfServiceModuleParam, timeModuleParam, tradeModuleParam, analyticsComponentParam, dataComponentParam);
    initialize2(activityFeedModuleParam, attachmentsModuleParam, authenticationModuleParam, clientModuleParam, contractModuleParam, documentModuleParam, financingModuleParam, invoiceModuleParam, itemModuleParam, brareliaRewardsModuleParam, quickbooksModuleParam, schedulingModuleParam, termsOfServiceModuleParam, timeModuleParam, tradeModuleParam, analyticsComponentParam, dataComponentParam);
  }

  /**
   * Starting point for creating the component. The returned Builder needs analyticsComponent() and
   * dataComponent() to be called before build(), or build() throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Asks the scheduling module for an AlarmManager built from the application context. It runs on
   * every call and keeps nothing, so each new notification scheduler gets whatever the module
   * returns at that moment.
   */
  private AlarmManager alarmManager() {
    return SchedulingModule_ProvidesAlarmManagerFactory.providesAlarmManager(schedulingModule, Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Uses the fully qualified Scheduler type because io.reactivex.Scheduler is imported under the
   * simple name. Each call combines the application context, a fresh alarmManager() and the shared
   * WallClock through the scheduling module.
   */
  private com.valvalio.android.brarelia.application.service.scheduling.Scheduler notificationSchedulerScheduler() {
    return SchedulingModule_ProvidesNotificationSchedulerFactory.providesNotificationScheduler(schedulingModule, Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), alarmManager(), providesTimeProvider.get());
  }

  /**
   * Makes a new NotificationSender on each call from the context, the shared WallClock, the
   * general preference store and a freshly built scheduler. Its single caller is
   * injectBrareliaApplication(), so the chain runs once per application injection.
   */
  private NotificationSender notificationSender() {
    return new NotificationSender(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), providesTimeProvider.get(), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), notificationSchedulerScheduler());
  }

  /**
   * Constructs a concrete ErrorService from the context and the authenticated application.
   * injectBrareliaApplication() and injectInitializationActivity() use it, while other injections
   * take the IErrorService from dataComponent.errorService(), so these two targets each hold their
   * own separate instance.
   */
  private ErrorService errorService2() {
    return new ErrorService(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Creates a new contacts service around the application context on each call.
   * ClientEditFragment, DocumentEmailFragment, DocumentSmsFragment and DocumentClientEditFragment
   * each receive a separate one.
   */
  private AndroidContactsService androidContactsService() {
    return new AndroidContactsService(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new SettingsService on each call from four data-component repositories plus the
   * shared contract repository. Every fragment or presenter that asks gets its own
   * SettingsService, but the repositories inside are the same objects.
   */
  private SettingsService settingsService() {
    return new SettingsService(Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), providesContractRepositoryProvider.get(), Preconditions.checkNotNull(dataComponent.socialLinksRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Built directly from the data component rather than through
   * updatePaymentOptionsUseCaseProvider. DocumentEmailFragment and DocumentEditFragment each get a
   * fresh instance, while the injected document service uses the one its provider made.
   */
  private UpdatePaymentOptionsUseCase updatePaymentOptionsUseCase() {
    return new UpdatePaymentOptionsUseCase(Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Wraps a brand-new AndroidPermissionsService on each call. No graph dependency is involved, so
   * the builder service never shares state between the fragments that receive it.
   */
  private PermissionRequestFlowBuilderService permissionRequestFlowBuilderService() {
    return new PermissionRequestFlowBuilderService(new AndroidPermissionsService());
  }

  /**
   * Creates a new banner use case on each call from the payments repository, user settings and
   * experiment. This is separate from payPalBannerUseCaseProvider, which only feeds the badging
   * service, so callers here do not share that instance.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a new DocumentFactory on each call. The tax, markup and contract repositories and the
   * options store are memoized and shared, while user settings and currency come from the data
   * component. Its single caller is documentEditService().
   */
  private DocumentFactory documentFactory() {
    return new DocumentFactory(taxRepositoryProvider.get(), markupRepositoryProvider.get(), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), providesContractRepositoryProvider.get(), createDocumentOptionsPreferenceStoreProvider.get(), Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call creates a new DocumentFactory and a new DocumentEditService but reuses the memoized
   * item and client repositories. Injecting one DocumentEditFragment calls this three times: once
   * for the fragment itself and once each through estimateEditPresenter() and
   * invoiceEditPresenter().
   */
  private DocumentEditService documentEditService() {
    return new DocumentEditService(documentFactory(), Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), itemRepositoryProvider.get(), clientRepositoryProvider.get());
  }
    /**
     * Memoized in initialize() from the application context and general preference store. The
     * authentication service is its single consumer in this class.
     */
    private Provider<AdvertisingIdUtils> advertisingIdUtilsProvider;
    /**
     * Adapter over the analytics component. Each get() asks that component again, so the banner
     * logics, payment options use case and authentication service receive whatever it hands out at
     * build time.
     */
    private Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;
    /**
     * Adapter over dataComponent.applicationContext(). It is used by the temporary file storage,
     * advertising id, authentication, items, error, email and usage-limit factories.
     */
    private Provider<Context> applicationContextProvider;
    /**
     * Read only by errorServiceProvider, which builds the ErrorService the data import service
     * depends on.
     */
    private Provider<AuthenticatedApplication> authenticatedApplicationProvider;
    /**
     * Adapter that asks the data component for the background scheduler on every get(). Most
     * repositories built here take it so their work runs off the calling thread.
     */
    private Provider<Scheduler> backgroundThreadSchedulerProvider;
    /**
     * Adapter over dataComponent.baseUrl(). It is read by the injected document service and by the
     * transaction remote repository factory.
     */
    private Provider<String> baseUrlProvider;
    /**
     * Adapter for billing features. getActiveSubscriptionUseCase and the quickbooks sync
     * repository provider take it.
     */
    private Provider<BillingFeatureRepository> billingRepositoryProvider;
    private Provider<CompanyRepository> companyRepositoryProvider;
    /**
     * Not memoized. It wraps the memoized contract delegate, and the contract repository factory
     * asks it once when that memoized repository is first built.
     */
    private Provider<ContractNetworkClient> contractNetworkClientProvider;
    /**
     * ORMLite DAO for clients keyed by Long ids. It is memoized so the client repository works
     * against one DAO object.
     */
    private Provider<Dao<Client, Long>> createClientDaoProvider;
    private Provider<ClientNetworkClient> createClientNetworkClientProvider;
    private Provider<Dao<Contract, Long>> createContractDaoProvider;
    /**
     * Memoized contract delegate created from the authenticated adapter.
     * contractNetworkClientProvider places a network client around this shared delegate.
     */
    private Provider<ContractNetworkClient.RetrofitDelegate> createContractNetworkClientProvider;
    /**
     * Memoized share repository. DocumentEmailFragment and DocumentSmsFragment receive the same
     * instance.
     */
    private Provider<DocumentShareRepository> createDocumentShareRepositoryProvider;
    private Provider<DocumentStatusRepository> createDocumentStatusRepositoryProvider;
    /**
     * Four paging providers in this class share the type PagingListRepository<DocumentList.Item>.
     * Each is memoized separately, so the due-card, estimate, invoice and all-card lists are
     * distinct objects even though their type is the same.
     */
    private Provider<PagingListRepository<DocumentList.Item>> createDueInvoiceCardRepositoryProvider;
    private Provider<PagingListRepository<DocumentList.Item>> createEstimateListRepositoryProvider;
    /**
     * Typed as EstimateRepository although the estimate network delegate factory builds it. The
     * same memoized object reaches saveDocumentUseCase(), DocumentEmailFragment and
     * DocumentEditFragment.
     */
    private Provider<EstimateRepository> createEstimateNetworkClientRetrofitDelegateProvider;
    private Provider<PagingListRepository<DocumentList.Item>> createInvoiceListRepositoryProvider;
    private Provider<InvoiceSummaryRepository> createInvoiceSummaryRepositoryProvider;
    private Provider<Dao<Item, Long>> createItemDaoProvider;
    /**
     * Item-markup DAO memoized once and handed to both the item repository and the markup
     * repository, so both work with the same DAO.
     */
    private Provider<Dao<ItemMarkup, Long>> createItemMarkupDaoProvider;
    private Provider<ItemNetworkClient.RetrofitDelegate> createItemNetworkClientRetrofitDelegateProvider;
    /**
     * Item-tax DAO memoized once and shared by the item repository and the tax repository.
     */
    private Provider<Dao<ItemTax, Long>> createItemTaxDaoProvider;
    /**
     * Memoized items service built from the three shared item, tax and markup repositories. Item,
     * tax-list and tax-edit fragments all get this instance.
     */
    private Provider<ItemService> createItemsServiceProvider;
    private Provider<Dao<Markup, Long>> createMarkupDaoProvider;
    private Provider<MarkupNetworkClient.RetrofitDelegate> createMarkupNetworkClientRetrofitDelegateProvider;
    private Provider<Dao<Tax, Long>> createTaxDaoProvider;
    private Provider<TaxNetworkClient.RetrofitDelegate> createTaxNetworkClientRetrofitDelegateProvider;
    private Provider<Dao<Trade, Long>> createTradeDaoProvider;
    private Provider<TradeNetworkClient> createTradeNetworkClientProvider;
    private Provider<CurrencyService> currencyServiceProvider;
    private Provider<DataFormattingService> dataFormattingServiceProvider;
    /**
     * Memoized, so BrareliaApplication and InitializationActivity receive the same
     * DataImportService.
     */
    private Provider<DataImportService> dataImportServiceProvider;
    private Provider<DeviceClient> deviceClientProvider;
    private Provider<Device> deviceProvider;
    private Provider<DocumentDetailRepository> documentDetailRepositoryProvider;
    private Provider<DocumentListRepository> documentListRepositoryProvider;
    private Provider<DocumentShareRemoteRepository> documentShareRemoteRepositoryProvider;
    private Provider<DocumentUsageLimitBannerLogic> documentUsageLimitBannerLogicProvider;
    /**
     * Not memoized. Its single consumer is the injected document service, which is memoized and so
     * asks for an EmailService when it is first built.
     */
    private Provider<EmailService> emailServiceProvider;
    /**
     * Not memoized. Its single consumer is the data import service factory, so the ErrorService it
     * builds ends up inside that memoized import service.
     */
    private Provider<ErrorService> errorServiceProvider;
    private Provider<Experiment> experimentProvider;
    /**
     * Memoized subscription use case. It is shared by the banner logics, the pro-elite badging
     * service and getActiveSubscriptionUseCase().
     */
    private Provider<GetActiveSubscriptionUseCase> getActiveSubscriptionUseCaseProvider;
    /**
     * Not memoized. It is read only by the injected document service factory, while
     * getPaymentMethodViewModelUseCase() constructs its own instances directly.
     */
    private Provider<GetPaymentMethodViewModelUseCase> getPaymentMethodViewModelUseCaseProvider;
    /**
     * Memoized concrete document service. provideDocumentServiceProvider turns it into the
     * DocumentService returned to callers.
     */
    private Provider<InjectedDocumentService> injectedDocumentServiceProvider;
    /**
     * Memoized network PDF service. providePdfServiceProvider adapts it into the PdfService that
     * FinancingBrochureFragment receives.
     */
    private Provider<InjectedPdfService> injectedPdfServiceProvider;
    private Provider<InvoiceBrareliaRewardsBannerLogic> invoiceBrareliaRewardsBannerLogicProvider;
    private Provider<InvoiceOverdueBannerLogic> invoiceOverdueBannerLogicProvider;
    private Provider<ItemNetworkClient> itemNetworkClientProvider;
    private Provider<BrareliaEliteIntroBannerLogic> brareliaEliteIntroBannerLogicProvider;
    private Provider<BrareliaProBannerLogic> brareliaProBannerLogicProvider;
    private Provider<BrareliaProQBUpgradeBannerLogic> brareliaProQBUpgradeBannerLogicProvider;
    /**
     * Adapter over the data component's pro use case. The data import service, the pro banner
     * logic and license-and-web badging take it.
     */
    private Provider<BrareliaProUseCase> brareliaProUseCaseProvider;
    private Provider<MarkupNetworkClient> markupNetworkClientProvider;
    /**
     * Adapter for the HTTP client. The authentication service is its single consumer here.
     */
    private Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Adapter for the ORMLite helper. Every DAO factory and the authentication service read from
     * it.
     */
    private Provider<OrmLiteSqliteOpenHelper> ormLiteSqliteOpenHelperProvider;
    private Provider<UserRepository> userRepositoryProvider;
    /**
     * Adapter for the user context. The authentication and data import services take it.
     */
    private Provider<UserContext> userContextProvider;
    private Provider<TaxNetworkClient> taxNetworkClientProvider;
    /**
     * Not memoized. The authentication service and the injected PDF service each get their own
     * TemporaryFileStorageService when they are first built.
     */
    private Provider<TemporaryFileStorageService> temporaryFileStorageServiceProvider;
    /**
     * Adapter for the Retrofit instance that the data component exposes as unauthenticated. The
     * trade network client and the authentication service use it, while other network factories
     * use restAdapterProvider.
     */
    private Provider<Retrofit> unAuthenticatedRestAdapterProvider;
    /**
     * Adapter for the synchronisation state store. The client, contract, item, tax, markup and
     * network trade repositories all take it.
     */
    private Provider<ISynchronisationStateStore> provideSynchronisationStateStoreProvider;
    private Provider<InvoiceRepository> providesInvoiceRepositoryProvider;
    /**
     * Local data source for trades built over the trade DAO. It is combined with the network
     * source in provideTradeRepositoryProvider.
     */
    private Provider<AggregateDataSource<Trade>> provideDbTradeRepositoryProvider;
    /**
     * Network data source for trades. It uses the unauthenticated trade client and is combined
     * with the database source into one TradeRepository.
     */
    private Provider<AggregateDataSource<Trade>> provideNetworkTradeRepositoryProvider;
    private Provider<PaymentsProviderAccountRepository> paymentsProviderAccountRepositoryProvider;
    private Provider<PaymentOptionsRepository> paymentOptionsRepositoryProvider;
    /**
     * Not memoized. It feeds only the injected document service, while
     * updatePaymentOptionsUseCase() builds separate instances for fragments.
     */
    private Provider<UpdatePaymentOptionsUseCase> updatePaymentOptionsUseCaseProvider;
    private Provider<WePayActionsUseCase> wePayActionsUseCaseProvider;
    private Provider<BaseTotalCalculator> provideBaseTotalCalculatorProvider;
    /**
     * Not memoized. The settings and invoice rewards banner logics each ask it once when they are
     * first built, and brareliaRewardsRepository() calls the module method itself instead.
     */
    private Provider<BrareliaRewardsRepository> provideBrareliaRewardsRepositoryProvider;

    /**
     * First construction pass. Each statement assigns a provider field before any later statement
     * passes that field to a factory, because create() keeps whatever provider reference it
     * receives at that moment. DoubleCheck.provider caches the first value with double-checked
     * locking, so those bindings hold one instance per component. Unwrapped factories make a new
     * object on every get().
     */
    private void initialize(ActivityFeedModule activityFeedModule, AttachmentsModule attachmentsModule, AuthenticationModule authenticationModule, ClientModule clientModule, ContractModule contractModule, DocumentModule documentModule, FinancingModule financingModule, InvoiceModule invoiceModule, ItemModule itemModule, BrareliaRewardsModule brareliaRewardsModule, QuickbooksModule quickbooksModule, SchedulingModule schedulingModule, TermsOfServiceModule termsOfServiceModule, TimeModule timeModule, TradeModule tradeModule, AnalyticsComponent analyticsComponent, DataComponent dataComponent) {
        // Assigned first because most network factories below, from the activity feed through the
        // list repositories, take the authenticated adapter.
        this.restAdapterProvider = new com_valvalio_android_brarelia_dagger_DataComponent_restAdapter(dataComponent);
        // The activity feed and attachments repositories are memoized, so
        // activityFeedRepository(), attachmentsRepository() and DocumentEditFragment share single
        // instances.
        this.providesActivityFeedRepositoryProvider = DoubleCheck.provider(ActivityFeedModule_ProvidesActivityFeedRepositoryFactory.create(activityFeedModule, restAdapterProvider));
        this.providesAttachmentsRepositoryProvider = DoubleCheck.provider(AttachmentsModule_ProvidesAttachmentsRepositoryFactory.create(attachmentsModule, restAdapterProvider));
        // The scheduler adapter must exist before the client repository factory below captures it,
        // and it is reused by nearly every repository that follows.
        this.backgroundThreadSchedulerProvider = new com_valvalio_android_brarelia_dagger_DataComponent_backgroundThreadScheduler(dataComponent);
        this.createClientNetworkClientProvider = DoubleCheck.provider(ClientModule_CreateClientNetworkClientFactory.create(clientModule, restAdapterProvider));
        this.ormLiteSqliteOpenHelperProvider = new com_valvalio_android_brarelia_dagger_DataComponent_ormLiteSqliteOpenHelper(dataComponent);
        // The DAO factory captures the helper adapter assigned on the line before. Memoizing keeps
        // one client DAO for the repository.
        this.createClientDaoProvider = DoubleCheck.provider(ClientModule_CreateClientDaoFactory.create(clientModule, ormLiteSqliteOpenHelperProvider));
        // The sync state store is assigned here because the client repository is the first of six
        // repositories that need it.
        this.provideSynchronisationStateStoreProvider = new com_valvalio_android_brarelia_dagger_DataComponent_provideSynchronisationStateStore(dataComponent);
        // The client repository is built from the scheduler, network client, DAO and sync store
        // assigned just above. All four must be set before this create() call captures them.
        this.clientRepositoryProvider = DoubleCheck.provider(ClientRepository_Factory.create(backgroundThreadSchedulerProvider, createClientNetworkClientProvider, createClientDaoProvider, provideSynchronisationStateStoreProvider));
        this.createContractNetworkClientProvider = DoubleCheck.provider(ContractModule_CreateContractNetworkClientFactory.create(contractModule, restAdapterProvider));
        // The contract network client factory wraps the memoized delegate without memoizing
        // itself. The only consumer is the memoized contract repository, so a single client is
        // built in practice.
        this.contractNetworkClientProvider = ContractNetworkClient_Factory.create(createContractNetworkClientProvider);
        this.createContractDaoProvider = DoubleCheck.provider(ContractModule_CreateContractDaoFactory.create(contractModule, ormLiteSqliteOpenHelperProvider));
        // The contract repository needs the scheduler, network client, DAO and sync store in that
        // parameter order. The same sync store is shared with the client repository.
        this.providesContractRepositoryProvider = DoubleCheck.provider(ContractModule_ProvidesContractRepositoryFactory.create(contractModule, backgroundThreadSchedulerProvider, contractNetworkClientProvider, createContractDaoProvider, provideSynchronisationStateStoreProvider));
        this.createDocumentStatusRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateDocumentStatusRepositoryFactory.create(documentModule, restAdapterProvider));
        // Invoice repository memoized from the authenticated adapter. Only the injected document
        // service consumes it in this class.
        this.providesInvoiceRepositoryProvider = DoubleCheck.provider(DocumentModule_ProvidesInvoiceRepositoryFactory.create(documentModule, restAdapterProvider));
        this.createInvoiceSummaryRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateInvoiceSummaryRepositoryFactory.create(documentModule, restAdapterProvider));
        this.createItemNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(ItemModule_CreateItemNetworkClientRetrofitDelegateFactory.create(itemModule, restAdapterProvider));
        // The item network client wraps the memoized delegate and is read once, when the memoized
        // item repository is built.
        this.itemNetworkClientProvider = ItemNetworkClient_Factory.create(createItemNetworkClientRetrofitDelegateProvider);
        this.createItemDaoProvider = DoubleCheck.provider(ItemModule_CreateItemDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        // The item-tax and item-markup DAOs are created here, before the tax and markup
        // repositories that reuse them further down, so all three repositories share these DAO
        // objects.
        this.createItemTaxDaoProvider = DoubleCheck.provider(ItemModule_CreateItemTaxDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        this.createItemMarkupDaoProvider = DoubleCheck.provider(ItemModule_CreateItemMarkupDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        // The item repository takes six providers. The scheduler is passed last here, unlike the
        // client and contract repositories, where it comes first.
        this.itemRepositoryProvider = DoubleCheck.provider(ItemRepository_Factory.create(itemNetworkClientProvider, createItemDaoProvider, createItemTaxDaoProvider, createItemMarkupDaoProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.createTaxNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(ItemModule_CreateTaxNetworkClientRetrofitDelegateFactory.create(itemModule, restAdapterProvider));
        this.taxNetworkClientProvider = TaxNetworkClient_Factory.create(createTaxNetworkClientRetrofitDelegateProvider);
        this.createTaxDaoProvider = DoubleCheck.provider(ItemModule_CreateTaxDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        // The tax repository reuses createItemTaxDaoProvider from the item block rather than
        // creating a second item-tax DAO.
        this.taxRepositoryProvider = DoubleCheck.provider(TaxRepository_Factory.create(taxNetworkClientProvider, createTaxDaoProvider, createItemTaxDaoProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.createMarkupNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(ItemModule_CreateMarkupNetworkClientRetrofitDelegateFactory.create(itemModule, restAdapterProvider));
        this.markupNetworkClientProvider = MarkupNetworkClient_Factory.create(createMarkupNetworkClientRetrofitDelegateProvider);
        this.createMarkupDaoProvider = DoubleCheck.provider(ItemModule_CreateMarkupDaoFactory.create(itemModule, ormLiteSqliteOpenHelperProvider));
        // The markup repository reuses createItemMarkupDaoProvider, so item-markup rows are read
        // and written through the same DAO as the item repository.
        this.markupRepositoryProvider = DoubleCheck.provider(MarkupRepository_Factory.create(markupNetworkClientProvider, createMarkupDaoProvider, createItemMarkupDaoProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        // Terms-of-service repository memoized from the authenticated adapter and served by
        // termsOfServiceRepository().
        this.providesTosRepositoryProvider = DoubleCheck.provider(TermsOfServiceModule_ProvidesTosRepositoryFactory.create(termsOfServiceModule, restAdapterProvider));
        // The unauthenticated adapter is assigned before the trade client and the authentication
        // service, which are its two consumers.
        this.unAuthenticatedRestAdapterProvider = new com_valvalio_android_brarelia_dagger_DataComponent_unAuthenticatedRestAdapter(dataComponent);
        // The trade network client is created from the unauthenticated adapter, unlike the other
        // network clients in this pass.
        this.createTradeNetworkClientProvider = DoubleCheck.provider(TradeModule_CreateTradeNetworkClientFactory.create(tradeModule, unAuthenticatedRestAdapterProvider));
        this.provideNetworkTradeRepositoryProvider = DoubleCheck.provider(TradeModule_ProvideNetworkTradeRepositoryFactory.create(tradeModule, createTradeNetworkClientProvider, provideSynchronisationStateStoreProvider, backgroundThreadSchedulerProvider));
        this.createTradeDaoProvider = DoubleCheck.provider(TradeModule_CreateTradeDaoFactory.create(tradeModule, ormLiteSqliteOpenHelperProvider));
        this.provideDbTradeRepositoryProvider = DoubleCheck.provider(TradeModule_ProvideDbTradeRepositoryFactory.create(tradeModule, createTradeDaoProvider, backgroundThreadSchedulerProvider));
        // Combines the network and database trade sources into one memoized TradeRepository. Both
        // sources must be assigned first, which is why this line follows them.
        this.provideTradeRepositoryProvider = DoubleCheck.provider(TradeModule_ProvideTradeRepositoryFactory.create(tradeModule, provideNetworkTradeRepositoryProvider, provideDbTradeRepositoryProvider));
        this.deviceClientProvider = new com_valvalio_android_brarelia_dagger_DataComponent_deviceClient(dataComponent);
        this.userContextProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userContext(dataComponent);
        this.applicationContextProvider = new com_valvalio_android_brarelia_dagger_DataComponent_applicationContext(dataComponent);
        // The temporary file storage factory is unscoped, so the authentication service and the
        // PDF service each get a separate TemporaryFileStorageService.
        this.temporaryFileStorageServiceProvider = TemporaryFileStorageService_Factory.create(applicationContextProvider);
        this.deviceProvider = new com_valvalio_android_brarelia_dagger_DataComponent_device(dataComponent);
        // Two preference store adapters of the same type: one over userPreferenceStore() and one
        // over preferenceStore(). The authentication service takes both, so their order in its
        // argument list matters.
        this.userPreferenceStoreProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userPreferenceStore(dataComponent);
        this.preferenceStoreProvider = new com_valvalio_android_brarelia_dagger_DataComponent_preferenceStore(dataComponent);
        // Analytics is the one binding in this pass taken from analyticsComponent instead of
        // dataComponent.
        this.analyticsTrackingServiceProvider = new com_valvalio_android_dagger_AnalyticsComponent_analyticsTrackingService(analyticsComponent);
        this.okHttpClientProvider = new com_valvalio_android_brarelia_dagger_DataComponent_okHttpClient(dataComponent);
        // Advertising id utilities are memoized and must be assigned before the authentication
        // service, whose factory takes them last.
        this.advertisingIdUtilsProvider = DoubleCheck.provider(AdvertisingIdUtils_Factory.create(applicationContextProvider, preferenceStoreProvider));
        // The authentication service takes thirteen providers, all assigned above. Memoizing it
        // means BrareliaApplication, InitializationActivity, BecomeUserReceiver,
        // DummyLogoutActivity and RegistrationPresenter all share one service.
        this.providesAuthenticationServiceProvider = DoubleCheck.provider(AuthenticationModule_ProvidesAuthenticationServiceFactory.create(authenticationModule, unAuthenticatedRestAdapterProvider, restAdapterProvider, deviceClientProvider, userContextProvider, ormLiteSqliteOpenHelperProvider, temporaryFileStorageServiceProvider, deviceProvider, applicationContextProvider, userPreferenceStoreProvider, preferenceStoreProvider, analyticsTrackingServiceProvider, okHttpClientProvider, advertisingIdUtilsProvider));
        this.userRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userRepository(dataComponent);
        this.userSettingsRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_userSettingsRepository(dataComponent);
        this.companyRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_companyRepository(dataComponent);
        this.brareliaProUseCaseProvider = new com_valvalio_android_brarelia_dagger_DataComponent_brareliaProUseCase(dataComponent);
        this.dataFormattingServiceProvider = new com_valvalio_android_brarelia_dagger_DataComponent_dataFormattingService(dataComponent);
        this.currencyServiceProvider = new com_valvalio_android_brarelia_dagger_DataComponent_currencyService(dataComponent);
        // The items service is built from the memoized item, tax and markup repositories plus
        // formatting, currency and context, so it sees the same cached repositories as
        // documentFactory().
        this.createItemsServiceProvider = DoubleCheck.provider(ItemModule_CreateItemsServiceFactory.create(itemModule, itemRepositoryProvider, taxRepositoryProvider, markupRepositoryProvider, dataFormattingServiceProvider, currencyServiceProvider, applicationContextProvider));
        this.authenticatedApplicationProvider = new com_valvalio_android_brarelia_dagger_DataComponent_authenticatedApplication(dataComponent);
        // Left unscoped. It is read only by the data import factory on the next line.
        this.errorServiceProvider = ErrorService_Factory.create(applicationContextProvider, authenticatedApplicationProvider);
        // The data import service takes twelve providers, including the shared authentication
        // service and contract, client and items bindings. Memoizing keeps one import service for
        // both of its injection targets.
        this.dataImportServiceProvider = DoubleCheck.provider(DataImportService_Factory.create(providesAuthenticationServiceProvider, userRepositoryProvider, userSettingsRepositoryProvider, providesContractRepositoryProvider, companyRepositoryProvider, clientRepositoryProvider, brareliaProUseCaseProvider, userContextProvider, createItemsServiceProvider, currencyServiceProvider, userPreferenceStoreProvider, errorServiceProvider));
        this.documentDetailRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_documentDetailRepository(dataComponent);
        // Email service factory over document detail, user, user settings, company and context. It
        // is unscoped but consumed only once, by the memoized injected document service.
        this.emailServiceProvider = EmailService_Factory.create(documentDetailRepositoryProvider, userRepositoryProvider, userSettingsRepositoryProvider, companyRepositoryProvider, applicationContextProvider);
        this.injectedPdfServiceProvider = DoubleCheck.provider(InjectedPdfService_Factory.create(restAdapterProvider, temporaryFileStorageServiceProvider, backgroundThreadSchedulerProvider));
        // The memoized PDF service is produced by the document module from the memoized network
        // PDF service, so the module method runs once per component.
        this.providePdfServiceProvider = DoubleCheck.provider(DocumentModule_ProvidePdfServiceFactory.create(documentModule, injectedPdfServiceProvider));
        // The document options store is derived from the general preference store rather than the
        // user store.
        this.createDocumentOptionsPreferenceStoreProvider = DoubleCheck.provider(DocumentModule_CreateDocumentOptionsPreferenceStoreFactory.create(documentModule, preferenceStoreProvider));
        this.baseUrlProvider = new com_valvalio_android_brarelia_dagger_DataComponent_baseUrl(dataComponent);
        // The payments repository adapter is assigned before the payments provider service, the
        // payment method use case and the banner logics that take it.
        this.paymentsRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_paymentsRepository(dataComponent);
        this.paymentsProviderAccountRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_paymentsProviderAccountRepository(dataComponent);
        // Memoized payments provider service from user settings, scheduler, provider account and
        // payments repositories. It is shared by providePaymentsProviderService() and
        // DocumentEditFragment.
        this.paymentsProviderServiceProvider = DoubleCheck.provider(PaymentsProviderService_Factory.create(userSettingsRepositoryProvider, backgroundThreadSchedulerProvider, paymentsProviderAccountRepositoryProvider, paymentsRepositoryProvider));
        this.experimentProvider = new com_valvalio_android_brarelia_dagger_DataComponent_experiment(dataComponent);
        this.paymentOptionsRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_paymentOptionsRepository(dataComponent);
        // These two use-case factories are unscoped and are captured only by the injected document
        // service on the next statement.
        this.getPaymentMethodViewModelUseCaseProvider = GetPaymentMethodViewModelUseCase_Factory.create(experimentProvider, paymentsRepositoryProvider, paymentOptionsRepositoryProvider, userSettingsRepositoryProvider);
        this.updatePaymentOptionsUseCaseProvider = UpdatePaymentOptionsUseCase_Factory.create(paymentOptionsRepositoryProvider, analyticsTrackingServiceProvider, backgroundThreadSchedulerProvider);
        // The injected document service takes eleven providers, which is why email, PDF, options,
        // base URL, invoice, payments and use-case providers are all assigned before it.
        this.injectedDocumentServiceProvider = DoubleCheck.provider(InjectedDocumentService_Factory.create(emailServiceProvider, providePdfServiceProvider, documentDetailRepositoryProvider, createDocumentOptionsPreferenceStoreProvider, baseUrlProvider, providesInvoiceRepositoryProvider, userSettingsRepositoryProvider, paymentsRepositoryProvider, paymentsProviderServiceProvider, getPaymentMethodViewModelUseCaseProvider, updatePaymentOptionsUseCaseProvider));
        // The document module turns the memoized concrete service into the DocumentService handed
        // to callers, and that result is memoized as well.
        this.provideDocumentServiceProvider = DoubleCheck.provider(DocumentModule_ProvideDocumentServiceFactory.create(documentModule, injectedDocumentServiceProvider));
        this.billingRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_billingRepository(dataComponent);
        // The active subscription use case is memoized so every banner and badging service that
        // checks the plan shares one instance.
        this.getActiveSubscriptionUseCaseProvider = DoubleCheck.provider(GetActiveSubscriptionUseCase_Factory.create(billingRepositoryProvider));
        // The estimate delegate is memoized so the save use case and the document fragments share
        // one estimate repository.
        this.createEstimateNetworkClientRetrofitDelegateProvider = DoubleCheck.provider(DocumentModule_CreateEstimateNetworkClientRetrofitDelegateFactory.create(documentModule, restAdapterProvider));
        // Assigned before the first factory that takes the clock, the terms-of-service use case on
        // the next line. The banner logics further down depend on it too.
        this.providesTimeProvider = DoubleCheck.provider(TimeModule_ProvidesTimeProviderFactory.create(timeModule));
        this.showTermsOfServiceUseCaseProvider = DoubleCheck.provider(ShowTermsOfServiceUseCase_Factory.create(userRepositoryProvider, preferenceStoreProvider, providesTimeProvider));
        // WePay actions use case memoized from user settings and payments. The payments-required
        // banner logic is its consumer.
        this.wePayActionsUseCaseProvider = DoubleCheck.provider(WePayActionsUseCase_Factory.create(userSettingsRepositoryProvider, paymentsRepositoryProvider));
        this.documentListRepositoryProvider = new com_valvalio_android_brarelia_dagger_DataComponent_documentListRepository(dataComponent);
        // The overdue banner reads the document list repository from the data component together
        // with the general preference store.
        this.invoiceOverdueBannerLogicProvider = DoubleCheck.provider(InvoiceOverdueBannerLogic_Factory.create(preferenceStoreProvider, documentListRepositoryProvider));
        // Item, base and document total calculators are each built separately from the same
        // currency service, so they are three distinct objects.
        this.provideItemTotalCalculatorProvider = DoubleCheck.provider(DocumentModule_ProvideItemTotalCalculatorFactory.create(documentModule, currencyServiceProvider));
        this.provideBaseTotalCalculatorProvider = DoubleCheck.provider(DocumentModule_ProvideBaseTotalCalculatorFactory.create(documentModule, currencyServiceProvider));
        // The elite-intro, pro and QB-upgrade banner logics differ in the order they take
        // preference store, clock and subscription use case. Each factory must receive its own
        // parameter order.
        this.brareliaEliteIntroBannerLogicProvider = DoubleCheck.provider(BrareliaEliteIntroBannerLogic_Factory.create(preferenceStoreProvider, getActiveSubscriptionUseCaseProvider, providesTimeProvider));
        this.brareliaProBannerLogicProvider = DoubleCheck.provider(BrareliaProBannerLogic_Factory.create(preferenceStoreProvider, providesTimeProvider, getActiveSubscriptionUseCaseProvider, brareliaProUseCaseProvider));
        this.brareliaProQBUpgradeBannerLogicProvider = DoubleCheck.provider(BrareliaProQBUpgradeBannerLogic_Factory.create(preferenceStoreProvider, providesTimeProvider, getActiveSubscriptionUseCaseProvider));
        // The payments-required banner combines the WePay use case, analytics and the clock with
        // the general preference store.
        this.paymentsRequiredBannerLogicProvider = DoubleCheck.provider(PaymentsRequiredBannerLogic_Factory.create(preferenceStoreProvider, wePayActionsUseCaseProvider, analyticsTrackingServiceProvider, providesTimeProvider));
        // The document usage-limit banner is the only banner logic here that also takes the
        // application context.
        this.documentUsageLimitBannerLogicProvider = DoubleCheck.provider(DocumentUsageLimitBannerLogic_Factory.create(applicationContextProvider, preferenceStoreProvider, paymentsRepositoryProvider, userRepositoryProvider, userSettingsRepositoryProvider, analyticsTrackingServiceProvider, providesTimeProvider));
        this.settingsUsageLimitBannerLogicProvider = DoubleCheck.provider(SettingsUsageLimitBannerLogic_Factory.create(paymentsRepositoryProvider, userRepositoryProvider, analyticsTrackingServiceProvider, userSettingsRepositoryProvider));
        this.settingsBrareliaProEliteBannerLogicProvider = DoubleCheck.provider(SettingsBrareliaProEliteBannerLogic_Factory.create(getActiveSubscriptionUseCaseProvider, userRepositoryProvider, analyticsTrackingServiceProvider));
        // Unscoped rewards repository. The two rewards banner logics below each ask it once when
        // first built, so they may hold different repository objects.
        this.provideBrareliaRewardsRepositoryProvider = BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory.create(brareliaRewardsModule, restAdapterProvider, backgroundThreadSchedulerProvider);
        // The settings and invoice rewards banner logics take the same six providers in the same
        // order but are memoized separately.
        this.settingsBrareliaRewardsBannerLogicProvider = DoubleCheck.provider(SettingsBrareliaRewardsBannerLogic_Factory.create(preferenceStoreProvider, getActiveSubscriptionUseCaseProvider, analyticsTrackingServiceProvider, provideBrareliaRewardsRepositoryProvider, userSettingsRepositoryProvider, experimentProvider));
        this.invoiceBrareliaRewardsBannerLogicProvider = DoubleCheck.provider(InvoiceBrareliaRewardsBannerLogic_Factory.create(preferenceStoreProvider, getActiveSubscriptionUseCaseProvider, analyticsTrackingServiceProvider, provideBrareliaRewardsRepositoryProvider, userSettingsRepositoryProvider, experimentProvider));
        // Sections badging memoized from the general preference store. It is served by
        // documentSectionBadgingService(), DocumentSettingsFragment and settingsBadgeService().
        this.sectionsSettingBadgingServiceProvider = DoubleCheck.provider(SectionsSettingBadgingService_Factory.create(preferenceStoreProvider));
        // Unscoped remote share repository. The memoized share repository built by the module on
        // the next line is its single consumer.
        this.documentShareRemoteRepositoryProvider = DocumentShareRemoteRepository_Factory.create(restAdapterProvider);
        this.createDocumentShareRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateDocumentShareRepositoryFactory.create(documentModule, documentShareRemoteRepositoryProvider));
        // A single memoized Executor is shared by every paging list repository built in both
        // passes.
        this.provideNetworkExecutorProvider = DoubleCheck.provider(DocumentModule_ProvideNetworkExecutorFactory.create(documentModule));
        this.createEstimateListRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateEstimateListRepositoryFactory.create(documentModule, restAdapterProvider, provideNetworkExecutorProvider));
        this.createInvoiceListRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateInvoiceListRepositoryFactory.create(documentModule, restAdapterProvider, provideNetworkExecutorProvider));
        // The due-invoice card list uses the same adapter and executor as the estimate and invoice
        // lists but is memoized as its own instance.
        this.createDueInvoiceCardRepositoryProvider = DoubleCheck.provider(DocumentModule_CreateDueInvoiceCardRepositoryFactory.create(documentModule, restAdapterProvider, provideNetworkExecutorProvider));
    }

  /**
   * Same adapter object that initialize2() passes to the quickbooks badge factory.
   */
  private Provider<Scheduler> mainThreadSchedulerProvider;

  /**
   * Adapter over dataComponent.paymentsRepository(), assigned in initialize() and reused by
   * several factories in initialize2().
   */
  private Provider<PaymentsRepository> paymentsRepositoryProvider;

  /**
   * Adapter over the general preference store. It is distinct from userPreferenceStoreProvider
   * even though both carry PreferenceStore.
   */
  private Provider<PreferenceStore> preferenceStoreProvider;

  /**
   * Memoized DocumentService. documentService() and DocumentEmailFragment receive the same object.
   */
  private Provider<DocumentService> provideDocumentServiceProvider;

  /**
   * Assigned inside an argument expression in initialize2(). The memoized financing repository is
   * its single consumer.
   */
  private Provider<FinancingNetworkClient> provideFinancingNetworkClientProvider;

  /**
   * Memoized executor shared by all six paging list repositories.
   */
  private Provider<Executor> provideNetworkExecutorProvider;

  /**
   * Unscoped provider read only by the quickbooks badge factory.
   */
  private Provider<QuickbooksSyncRepository> provideQuickbooksSyncRepositoryProvider;

  /**
   * Memoized combined trade repository. tradeRepository() and RegistrationFragment share it.
   */
  private Provider<TradeRepository> provideTradeRepositoryProvider;

  /**
   * Memoized transaction repository built by the invoice module over the remote repository.
   */
  private Provider<TransactionRepository> provideTransactionRepositoryProvider;

  private Provider<ActivityFeedRepository> providesActivityFeedRepositoryProvider;

  private Provider<AttachmentsRepository> providesAttachmentsRepositoryProvider;

  /**
   * Memoized authentication service shared across the application, activity, receiver and
   * registration injections.
   */
  private Provider<AuthenticationService> providesAuthenticationServiceProvider;

  private Provider<TermsOfServiceRepository> providesTosRepositoryProvider;

  /**
   * Adapter over dataComponent.restAdapter(). It must be assigned at the start of initialize()
   * because nearly every network factory in both passes captures it.
   */
  private Provider<Retrofit> restAdapterProvider;

  /**
   * Assigned while evaluating an argument in initialize2(). It is unscoped and consumed by the
   * memoized transaction repository.
   */
  private Provider<TransactionRemoteRepository> transactionRemoteRepositoryProvider;

  /**
   * Adapter over the user-scoped preference store. Financing badging, payments badging, sections
   * policy, authentication and data import read it.
   */
  private Provider<PreferenceStore> userPreferenceStoreProvider;

  private Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  /**
   * Assigned inside the payPal badging factory call. It is unscoped and is not used by
   * payPalBannerUseCase().
   */
  private Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider;

  private Provider<PaymentsBadgingService> paymentsBadgingServiceProvider;

  private Provider<PayPalBadgingService> payPalBadgingServiceProvider;

  /**
   * Memoized financing repository. It is shared by HomeownerFinancingSettingsPresenter and
   * DocumentEditFragment.
   */
  private Provider<FinancingRepository> provideFinancingRepositoryProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createAllInvoiceCardRepositoryProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createDueInvoiceListRepositoryProvider;

  private Provider<FinancingBadgingService> financingBadgingServiceProvider;

  private Provider<BrareliaProEliteSettingBadgingService> brareliaProEliteSettingBadgingServiceProvider;

  private Provider<QuickbooksBadgeService> quickbooksBadgeServiceProvider;

  private Provider<LicenseAndWebBadgingService> licenseAndWebBadgingServiceProvider;

  private Provider<ReportsBadgingService> reportsBadgingServiceProvider;

  /**
   * Memoized SectionsPolicy. Line-item presenters and DocumentEditFragment share it, so they all
   * see the same sectioning decision.
   */
  private Provider<SectionsPolicy> sectionsPolicyProvider;

  private Provider<DocumentTotalCalculator> provideDocumentTotalCalculatorProvider;

  /**
   * Second construction pass. It depends on fields that only initialize() assigns, such as
   * restAdapterProvider, preferenceStoreProvider, experimentProvider,
   * getActiveSubscriptionUseCaseProvider and providesTimeProvider, so it must run after it. It
   * reads the module parameters, which are the same objects the constructor stored in the module
   * fields.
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

    // The all-invoice card and due-invoice list repositories use the same adapter and executor as
    // the lists from initialize(), but each is memoized on its own.
    this.createAllInvoiceCardRepositoryProvider =
        DoubleCheck.provider(
            DocumentModule_CreateAllInvoiceCardRepositoryFactory.create(
                documentModuleParam, restAdapterProvider, provideNetworkExecutorProvider));

    this.createDueInvoiceListRepositoryProvider =
        DoubleCheck.provider(
            DocumentModule_CreateDueInvoiceListRepositoryFactory.create(
                documentModuleParam, restAdapterProvider, provideNetworkExecutorProvider));

    // Financing badging reads the user-scoped preference store. The memoized instance is shared by
    // financingBadgeService(), settingsBadgeService() and HomeownerFinancingActivity.
    this.financingBadgingServiceProvider =
        DoubleCheck.provider(
            FinancingBadgingService_Factory.create(userPreferenceStoreProvider, experimentProvider));

    // Pro-elite setting badging combines the general preference store, the experiment and the
    // shared subscription use case.
    this.brareliaProEliteSettingBadgingServiceProvider =
        DoubleCheck.provider(
            BrareliaProEliteSettingBadgingService_Factory.create(
                preferenceStoreProvider,
                experimentProvider,
                getActiveSubscriptionUseCaseProvider));

    // Payments badging takes both preference stores. The general store comes first and the user
    // store second, so swapping them would compile but change which store each parameter reads.
    this.paymentsBadgingServiceProvider =
        DoubleCheck.provider(
            PaymentsBadgingService_Factory.create(
                preferenceStoreProvider,
                userPreferenceStoreProvider,
                userSettingsRepositoryProvider,
                paymentsRepositoryProvider,
                providesTimeProvider));

    // The inner assignment stores payPalBannerUseCaseProvider as a side effect while the first
    // argument is evaluated, before PayPalBadgingService_Factory.create runs. That banner provider
    // is unscoped, and the memoized badging service asks it when first built.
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

    // Left unscoped. The quickbooks badge factory below is its only reader, while
    // quickbooksSyncRepository() calls the module directly.
    this.provideQuickbooksSyncRepositoryProvider =
        QuickbooksModule_ProvideQuickbooksSyncRepositoryFactory.create(
            quickbooksModuleParam,
            restAdapterProvider,
            billingRepositoryProvider,
            backgroundThreadSchedulerProvider);

    // The adapter is kept in a local with its concrete type, stored in mainThreadSchedulerProvider
    // and passed to the quickbooks badge factory. Both references point to one adapter, which asks
    // dataComponent on each get().
    com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler mainThreadScheduler =
        new com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler(dataComponentParam);
    this.mainThreadSchedulerProvider = mainThreadScheduler;

    // The quickbooks badge service combines the sync repository, company repository, preference
    // store, clock and main-thread scheduler, and is memoized for qbBadgeService() and
    // settingsBadgeService().
    this.quickbooksBadgeServiceProvider =
        DoubleCheck.provider(
            QuickbooksBadgeService_Factory.create(
                provideQuickbooksSyncRepositoryProvider,
                companyRepositoryProvider,
                preferenceStoreProvider,
                providesTimeProvider,
                mainThreadScheduler));

    // License-and-web badging is served by socialWebPresenceBadgingService() and is also one of
    // the eight parts of settingsBadgeService().
    this.licenseAndWebBadgingServiceProvider =
        DoubleCheck.provider(
            LicenseAndWebBadgingService_Factory.create(
                preferenceStoreProvider,
                brareliaProUseCaseProvider));

    // Reports badging depends only on the general preference store.
    this.reportsBadgingServiceProvider =
        DoubleCheck.provider(
            ReportsBadgingService_Factory.create(preferenceStoreProvider));

    // The remote repository provider is assigned inside the argument list, so the field is set
    // before the invoice module's factory captures it. It takes the adapter and base URL assigned
    // in initialize().
    this.provideTransactionRepositoryProvider =
        DoubleCheck.provider(
            InvoiceModule_ProvideTransactionRepositoryFactory.create(
                invoiceModuleParam,
                transactionRemoteRepositoryProvider =
                    TransactionRemoteRepository_Factory.create(restAdapterProvider, baseUrlProvider)));

    // SectionsPolicy reads the user-scoped preference store and is memoized so every consumer
    // shares one policy.
    this.sectionsPolicyProvider =
        DoubleCheck.provider(
            SectionsPolicy_Factory.create(userPreferenceStoreProvider));

    // The nested assignment memoizes the financing network client and stores it in its field
    // before the financing repository factory receives it. Both layers are single instances per
    // component.
    this.provideFinancingRepositoryProvider =
        DoubleCheck.provider(
            FinancingModule_ProvideFinancingRepositoryFactory.create(
                financingModuleParam,
                provideFinancingNetworkClientProvider =
                    DoubleCheck.provider(
                        FinancingModule_ProvideFinancingNetworkClientFactory
                            .create(financingModuleParam, restAdapterProvider))));

    // The document total calculator is built from the same currency service as the item and base
    // calculators, but as a separate memoized object.
    this.provideDocumentTotalCalculatorProvider =
        DoubleCheck.provider(
            DocumentModule_ProvideDocumentTotalCalculatorFactory.create(
                documentModuleParam,
                currencyServiceProvider));
  }

  @Override
  public ActivityFeedRepository activityFeedRepository() {
    // Memoized in initialize(), so every call returns the repository created on first use.
    return providesActivityFeedRepositoryProvider.get();
  }

  @Override
  public AttachmentsRepository attachmentsRepository() {
    return providesAttachmentsRepositoryProvider.get();
  }

  @Override
  public BillingFeatureRepository billingRepository() {
    // Forwarded to the data component on each call. If that component returns null, checkNotNull
    // throws NullPointerException with the shown message instead of returning it.
    return Preconditions.checkNotNull(
        dataComponent.billingRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ClientRepository clientRepository() {
    // Returns the memoized instance also injected into client, email, SMS and document client
    // fragments.
    return clientRepositoryProvider.get();
  }

  @Override
  public CompanyRepository companyRepository() {
    return Preconditions.checkNotNull(
        dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public ContractRepository contractRepository() {
    // Same contract repository object that settingsService() and documentFactory() use.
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
    // Memoized document status repository built from the authenticated adapter.
    return createDocumentStatusRepositoryProvider.get();
  }

  @Override
  public InvoiceSummaryRepository invoiceSummaryRepository() {
    // Memoized invoice summary repository. Repeated calls return one instance.
    return createInvoiceSummaryRepositoryProvider.get();
  }

  @Override
  public ItemRepository itemRepository() {
    // Same item repository held by the items service and documentEditService().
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

  @Override
  public QuickbooksSyncRepository quickbooksSyncRepository() {
    // Calls the quickbooks module method directly on each request with the adapter, billing
    // repository and scheduler from dataComponent. Whether two calls share a repository depends on
    // that module method, and this path never reads provideQuickbooksSyncRepositoryProvider.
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
    // Shared tax repository, the same one used by documentFactory() and the items service.
    return taxRepositoryProvider.get();
  }

  @Override
  public MarkupRepository markupRepository() {
    // Shared markup repository, the same one used by documentFactory() and the items service.
    return markupRepositoryProvider.get();
  }

  @Override
  public TermsOfServiceRepository termsOfServiceRepository() {
    // Memoized terms-of-service repository from the authenticated adapter.
    return providesTosRepositoryProvider.get();
  }

  @Override
  public TradeRepository tradeRepository() {
    // Returns the memoized repository that merges the network and database trade sources.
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

  @Override
  public BrareliaRewardsRepository brareliaRewardsRepository() {
    // Calls the rewards module method on each request with the adapter and background scheduler.
    // It does not go through provideBrareliaRewardsRepositoryProvider, so the banner logics and
    // callers of this method do not share through this class.
    return BrareliaRewardsModule_ProvideBrareliaRewardsRepositoryFactory
        .provideBrareliaRewardsRepository(
            brareliaRewardsModule,
            Preconditions.checkNotNull(
                dataComponent.restAdapter(), "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                dataComponent.backgroundThreadScheduler(),
                "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public AnalyticsTrackingService analyticsTrackingService() {
    return Preconditions.checkNotNull(
        analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AuthenticationService authenticationService() {
    // Returns the shared authentication service also injected into the application and entry
    // activities.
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

  @Override
  public DocumentService documentService() {
    // Returns the memoized DocumentService, the module's wrapping of the memoized
    // InjectedDocumentService, so repeated calls give one object.
    return provideDocumentServiceProvider.get();
  }

  @Override
  public IErrorService errorService() {
    // Returns the data component's IErrorService. This is not the concrete ErrorService that
    // errorService2() builds for the application and InitializationActivity.
    return Preconditions.checkNotNull(
        dataComponent.errorService(), "Cannot return null from a non-@Nullable component method");
  }

  private Provider<ItemTotalCalculator> provideItemTotalCalculatorProvider;

  private Provider<PaymentsRequiredBannerLogic> paymentsRequiredBannerLogicProvider;

  private Provider<PaymentsProviderService> paymentsProviderServiceProvider;

  private Provider<ShowTermsOfServiceUseCase> showTermsOfServiceUseCaseProvider;

  private Provider<SettingsUsageLimitBannerLogic> settingsUsageLimitBannerLogicProvider;

  private Provider<SettingsBrareliaProEliteBannerLogic> settingsBrareliaProEliteBannerLogicProvider;

  private Provider<SettingsBrareliaRewardsBannerLogic> settingsBrareliaRewardsBannerLogicProvider;

  @Override
  public GetActiveSubscriptionUseCase getActiveSubscriptionUseCase() {
    return getActiveSubscriptionUseCaseProvider.get();
  }

  @Override
  public GetPaymentMethodViewModelUseCase getPaymentMethodViewModelUseCase() {
    // Constructs a new use case on each call from experiment, payments, payment options and user
    // settings. DocumentEmailFragment calls this twice during injection and so holds two separate
    // instances.
    return new GetPaymentMethodViewModelUseCase(Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public BrareliaProUseCase brareliaProUseCase() {
    // Forwarded to the data component on each call, with the usual null check.
    return Preconditions.checkNotNull(dataComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PayPalIntroUseCase payPalIntroUseCase() {
    // Builds a new intro use case on each call from five data-component bindings, the general
    // preference store being the last.
    return new PayPalIntroUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentsProviderAccountRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public PayPalToggleStateUseCase payPalToggleStateUseCase() {
    // Builds a new toggle use case on each call. DocumentEmailFragment and PaymentsPresenter each
    // get their own.
    return new PayPalToggleStateUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public PaymentsProviderService providePaymentsProviderService() {
    // Returns the memoized payments provider service shared with DocumentEditFragment.
    return paymentsProviderServiceProvider.get();
  }

  @Override
  public SaveDocumentUseCase saveDocumentUseCase() {
    // Builds a new SaveDocumentUseCase on each call. DocumentEditFragment gets one during
    // injection, and the estimate repository inside it is the shared memoized one.
    return new SaveDocumentUseCase(Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), createEstimateNetworkClientRetrofitDelegateProvider.get(), Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public ShowTermsOfServiceUseCase showTermsOfServiceUseCase() {
    // Memoized terms-of-service use case built from user repository, preference store and clock.
    return showTermsOfServiceUseCaseProvider.get();
  }

  @Override
  public Context applicationContext() {
    return Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AuthenticatedApplication authenticatedApplication() {
    return Preconditions.checkNotNull(dataComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public DocumentClientEditComponent.Builder documentClientEditComponentBuilder() {
    // Returns a new builder each time, so settings made on one builder never leak into another
    // screen's component.
    return new DocumentClientEditComponentBuilder();
  }

  @Override
  public DocEditComponent.Builder documentEditComponentBuilder() {
    // A new builder per call. Its build() also creates a new DocEditModule, so each edit screen
    // gets its own module instance.
    return new DocEditComponentBuilder();
  }

  @Override
  public Gson provideGsonIn() {
    // Gson from the data component, distinct from the per-call Gson that
    // provideDraftDocumentGson() builds.
    return Preconditions.checkNotNull(dataComponent.gsonIn(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public HomeownerComponent.Builder homeownerComponentBuilder() {
    // The homeowner builder needs no inputs, so build() can be called right away.
    return new HomeownerComponentBuilder();
  }

  @Override
  public HomeownerFinancingIntroComponent.Builder homeownerIntroComponentBuilder() {
    return new HomeownerFinancingIntroComponentBuilder();
  }

  @Override
  public HomeownerSettingsComponent.Builder homeownerSettingsComponentBuilder() {
    // A new builder per call that requires view and lifecycleScopeProvider before build().
    return new HomeownerSettingsComponentBuilder();
  }

  @Override
  public InvoiceOverdueBannerLogic invoiceOverdueBannerLogic() {
    // Memoized banner logic built from the general preference store and document list repository.
    return invoiceOverdueBannerLogicProvider.get();
  }

  @Override
  public ItemTotalCalculator itemTotal() {
    // Memoized item total calculator, the same instance injected into DocumentItemEditFragment.
    return provideItemTotalCalculatorProvider.get();
  }

  @Override
  public BrareliaEliteIntroBannerLogic brareliaEliteIntroBannerLogic() {
    return brareliaEliteIntroBannerLogicProvider.get();
  }

  @Override
  public Experiment brareliaExperiment() {
    return Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public BrareliaProBannerLogic brareliaProBannerLogic() {
    return brareliaProBannerLogicProvider.get();
  }

  @Override
  public BrareliaProQBUpgradeBannerLogic brareliaProQBUpgradeLogic() {
    return brareliaProQBUpgradeBannerLogicProvider.get();
  }

  @Override
  public LinkHandler linkHandler() {
    // Builds a new LinkHandler on each call from the application context and experiment.
    return new LinkHandler(Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public OkHttpClient okHttpClient() {
    return Preconditions.checkNotNull(dataComponent.okHttpClient(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PaymentsRequiredBannerLogic paymentsRequired() {
    return paymentsRequiredBannerLogicProvider.get();
  }

  @Override
  public PreferenceStore preferenceStore() {
    // General preference store from the data component, not the user-scoped one that
    // userPreferenceStore() returns.
    return Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RegistrationFragmentComponent.Builder registrationFragmentComponentBuilder() {
    // A new builder per call. All four inputs must be set before build() succeeds.
    return new RegistrationFragmentComponentBuilder();
  }

  @Override
  public Retrofit restAdapter() {
    return Preconditions.checkNotNull(dataComponent.restAdapter(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public WallClock wallClock() {
    // Returns the single memoized WallClock used throughout this component.
    return providesTimeProvider.get();
  }

  @Override
  public DocumentUsageLimitBannerLogic documentUsageLimitBannerLogic() {
    return documentUsageLimitBannerLogicProvider.get();
  }

  @Override
  public SettingsUsageLimitBannerLogic settingsUsageLimitBannerLogic() {
    return settingsUsageLimitBannerLogicProvider.get();
  }

  @Override
  public SettingsBrareliaProEliteBannerLogic settingsBrareliaProEliteBannerLogic() {
    return settingsBrareliaProEliteBannerLogicProvider.get();
  }

  @Override
  public SettingsBrareliaRewardsBannerLogic settingsBrareliaRewardsBannerLogic() {
    return settingsBrareliaRewardsBannerLogicProvider.get();
  }

  @Override
  public InvoiceBrareliaRewardsBannerLogic invoiceBrareliaRewardsBannerLogic() {
    return invoiceBrareliaRewardsBannerLogicProvider.get();
  }

  @Override
  public UserContext userContext() {
    return Preconditions.checkNotNull(dataComponent.userContext(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Each inject override hands the target to a private injectX helper and drops the instance it
   * returns. Callers see the effect only through the members filled in on the object they passed.
   */
  @Override
  public void inject(AboutFragment fragment) {
    injectAboutFragment(fragment);
  }

  /**
   * Fills in the application's members, including a freshly built notification chain and its own
   * ErrorService.
   */
  @Override
  public void inject(BrareliaApplication application) {
    injectBrareliaApplication(application);
  }

  @Override
  public void inject(ClientEditFragment fragment) {
    injectClientEditFragment(fragment);
  }

  @Override
  public void inject(ContractEditFragment fragment) {
    injectContractEditFragment(fragment);
  }

  @Override
  public void inject(ContractsListFragment fragment) {
    injectContractsListFragment(fragment);
  }

  @Override
  public void inject(DocumentContractEditFragment fragment) {
    injectDocumentContractEditFragment(fragment);
  }

  @Override
  public void inject(DocumentItemEditFragment fragment) {
    injectDocumentItemEditFragment(fragment);
  }

  @Override
  public void inject(DocumentSettingsFragment fragment) {
    injectDocumentSettingsFragment(fragment);
  }

  @Override
  public void inject(EstimatePreviewContainerFragment fragment) {
    injectEstimatePreviewContainerFragment(fragment);
  }

  @Override
  public void inject(InvoicePreviewContainerFragment fragment) {
    injectInvoicePreviewContainerFragment(fragment);
  }

  @Override
  public void inject(DocumentClientListFragment fragment) {
    injectDocumentClientListFragment(fragment);
  }

  @Override
  public void inject(DocumentEmailFragment fragment) {
    injectDocumentEmailFragment(fragment);
  }

  @Override
  public void inject(DocumentItemListFragment fragment) {
    injectDocumentItemListFragment(fragment);
  }

  @Override
  public void inject(DocumentSmsFragment fragment) {
    injectDocumentSmsFragment(fragment);
  }

  /**
   * Entry activity injection shares the authentication and data import services with the
   * application.
   */
  @Override
  public void inject(InitializationActivity activity) {
    injectInitializationActivity(activity);
  }

  @Override
  public void inject(PaymentTutorialFragment fragment) {
    injectPaymentTutorialFragment(fragment);
  }

  @Override
  public void inject(PreferencesFragment fragment) {
    injectPreferencesFragment(fragment);
  }

  @Override
  public void inject(PrintFragment fragment) {
    injectPrintFragment(fragment);
  }

  @Override
  public void inject(TaxEditDialogFragment fragment) {
    injectTaxEditDialogFragment(fragment);
  }

  @Override
  public void inject(TaxEditFragment fragment) {
    injectTaxEditFragment(fragment);
  }

  @Override
  public void inject(TaxListFragment fragment) {
    injectTaxListFragment(fragment);
  }

  @Override
  public void inject(WelcomeFragment fragment) {
    injectWelcomeFragment(fragment);
  }

  @Override
  public void inject(SolvvyHelpActivity activity) {
    injectSolvvyHelpActivity(activity);
  }

  /**
   * The receiver gets the shared authentication service and the data component's user context.
   */
  @Override
  public void inject(BecomeUserReceiver receiver) {
    injectBecomeUserReceiver(receiver);
  }

  @Override
  public void inject(DummyLogoutActivity activity) {
    injectDummyLogoutActivity(activity);
  }

  @Override
  public void inject(BrareliaPayPalBottomSheetActivity activity) {
    injectBrareliaPayPalBottomSheetActivity(activity);
  }

  @Override
  public Scheduler backgroundThreadScheduler() {
    // Background scheduler from the data component. Repositories built here captured an adapter to
    // the same method instead of a stored value.
    return Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Scheduler mainThreadScheduler() {
    // Read from the data component on every call rather than from mainThreadSchedulerProvider.
    return Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PreferenceStore perDocPreferenceStore() {
    // Per-document preference store. DocumentEditFragment and the document client edit presenter
    // use it, separate from the user and general stores.
    return Preconditions.checkNotNull(dataComponent.perDocPreferenceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PreferenceStore userPreferenceStore() {
    return Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PagingListRepository<DocumentList.Item> estimateListRepository() {
    // Memoized estimate list repository sharing the network executor with the invoice lists.
    return createEstimateListRepositoryProvider.get();
  }

  @Override
  public PagingListRepository<DocumentList.Item> invoiceListRepository() {
    return createInvoiceListRepositoryProvider.get();
  }

  @Override
  public PagingListRepository<DocumentList.Item> dueInvoiceCardRepository() {
    return createDueInvoiceCardRepositoryProvider.get();
  }

  @Override
  public PagingListRepository<DocumentList.Item> allInvoiceCardRepository() {
    // Memoized all-invoice card list created in initialize2().
    return createAllInvoiceCardRepositoryProvider.get();
  }

  private Provider<SectionsSettingBadgingService> sectionsSettingBadgingServiceProvider;

  @Override
  public PagingListRepository<DocumentList.Item> dueInvoiceListRepository() {
    // Memoized due-invoice list, distinct from the due-invoice card repository even though both
    // have the same type.
    return createDueInvoiceListRepositoryProvider.get();
  }

  @Override
  public BadgingService documentSectionBadgingService() {
    // Same sections badging instance injected into DocumentSettingsFragment and included in
    // settingsBadgeService().
    return sectionsSettingBadgingServiceProvider.get();
  }

  @Override
  public BadgingService financingBadgeService() {
    return financingBadgingServiceProvider.get();
  }

  @Override
  public BadgingService brareliaProEliteSettingBadgingService() {
    return brareliaProEliteSettingBadgingServiceProvider.get();
  }

  @Override
  public BadgingService paymentsBadgeService() {
    // Memoized payments badging service, also the second part of settingsBadgeService().
    return paymentsBadgingServiceProvider.get();
  }

  @Override
  public BadgingService payPalBadgeService() {
    // Memoized badging service whose banner use case came from payPalBannerUseCaseProvider.
    return payPalBadgingServiceProvider.get();
  }

  @Override
  public BadgingService qbBadgeService() {
    // Memoized quickbooks badge service, the one built over
    // provideQuickbooksSyncRepositoryProvider.
    return quickbooksBadgeServiceProvider.get();
  }

  @Override
  public Gson provideDraftDocumentGson() {
    // Calls the document module on each request with the list and single envelope type adapter
    // factories from dataComponent. Both edit presenters call this, so each gets its own Gson.
    return DocumentModule_ProvideDraftDocumentGsonFactory
        .provideDraftDocumentGson(
            documentModule,
            Preconditions.checkNotNull(dataComponent.resourceListEnvelopeTypeAdapterFactory(),
            "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(dataComponent.resourceEnvelopeTypeAdapterFactory(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public BadgingService settingsBadgeService() {
    // Rebuilds the aggregate on each call, but the eight services passed in are memoized, so the
    // aggregate wraps the same objects the individual badge accessors return.
    return BadgeModule_ProvideSettingsBadgingServiceFactory
        .provideSettingsBadgingService(
            quickbooksBadgeServiceProvider.get(),
            paymentsBadgingServiceProvider.get(),
            payPalBadgingServiceProvider.get(),
            financingBadgingServiceProvider.get(),
            licenseAndWebBadgingServiceProvider.get(),
            sectionsSettingBadgingServiceProvider.get(),
            brareliaProEliteSettingBadgingServiceProvider.get(),
            reportsBadgingServiceProvider.get());
  }

  @Override
  public BadgingService socialWebPresenceBadgingService() {
    // License-and-web badging, served under a social web presence name and shared with
    // settingsBadgeService().
    return licenseAndWebBadgingServiceProvider.get();
  }

  @Override
  public BadgingService reportsBadging() {
    return reportsBadgingServiceProvider.get();
  }

  @Override
  public TransactionRepository provideTransactionRepository() {
    // Memoized transaction repository from the invoice module.
    return provideTransactionRepositoryProvider.get();
  }

  @Override
  public FinancingBrochureComponent financingBrochureFragment() {
    // Creates a new stateless child component per call. It reads the outer component's fields when
    // injecting.
    return new FinancingBrochureComponentImpl();
  }

  /**
   * The device comes from the same data component method that BrareliaApplication uses.
   */
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectDevice(instance,
        Preconditions.checkNotNull(dataComponent.device(),
        "Cannot return null from a non-@Nullable component method"));
    // If dataComponent.device() returns null, checkNotNull throws before the member is set.
    return instance;
  }

  /**
   * Sets members in a fixed sequence. A null from the data component throws partway, leaving the
   * members set earlier in place and the later ones unset.
   */
  private BrareliaApplication injectBrareliaApplication(BrareliaApplication instance) {
    BrareliaApplication_MembersInjector.injectPreferences(instance,
        Preconditions.checkNotNull(dataComponent.preferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    // notificationSender() builds a new AlarmManager, scheduler and sender here, so application
    // injection is when that chain is created.
    BrareliaApplication_MembersInjector.injectNotificationSender(instance, notificationSender());
    BrareliaApplication_MembersInjector.injectAnalyticsTrackingService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    // Shared authentication service, the same instance the entry, logout and receiver injections
    // get.
    BrareliaApplication_MembersInjector.injectAuthService(instance, providesAuthenticationServiceProvider.get());
    BrareliaApplication_MembersInjector.injectDeviceClient(instance,
        Preconditions.checkNotNull(dataComponent.deviceClient(),
        "Cannot return null from a non-@Nullable component method"));
    BrareliaApplication_MembersInjector.injectErrorService(instance, errorService2());
    BrareliaApplication_MembersInjector.injectDevice(instance,
        Preconditions.checkNotNull(dataComponent.device(),
        "Cannot return null from a non-@Nullable component method"));
    // Shared data import service, also handed to InitializationActivity.
    BrareliaApplication_MembersInjector.injectDataImportService(instance, dataImportServiceProvider.get());
    BrareliaApplication_MembersInjector.injectUriIdlingResource(instance,
        Preconditions.checkNotNull(dataComponent.uriIdlingResource(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ClientEditFragment injectClientEditFragment(ClientEditFragment instance) {
    // The client fragment gets the shared repository and a fresh contacts service.
    ClientEditFragment_MembersInjector.injectClientRepository(instance, clientRepositoryProvider.get());
    ClientEditFragment_MembersInjector.injectAndroidContactsService(instance, androidContactsService());
    return instance;
  }

  private ContractEditFragment injectContractEditFragment(ContractEditFragment instance) {
    // Each settings-based fragment below gets its own SettingsService from settingsService(),
    // built over shared repositories.
    ContractEditFragment_MembersInjector.injectSettingsService(instance, settingsService());
    return instance;
  }

  private ContractsListFragment injectContractsListFragment(ContractsListFragment instance) {
    // The contracts list also needs the data component's error service besides its own
    // SettingsService.
    ContractsListFragment_MembersInjector.injectSettingsService(instance, settingsService());
    ContractsListFragment_MembersInjector.injectErrorService(instance,
        Preconditions.checkNotNull(dataComponent.errorService(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentContractEditFragment injectDocumentContractEditFragment(DocumentContractEditFragment instance) {
    DocumentContractEditFragment_MembersInjector.injectSettingsService(instance, settingsService());
    return instance;
  }

  private DocumentItemEditFragment injectDocumentItemEditFragment(DocumentItemEditFragment instance) {
    // The item edit fragment gets the memoized items service and item total calculator plus many
    // data-component bindings, with a new SettingsService.
    DocumentItemEditFragment_MembersInjector.injectItemService(instance, createItemsServiceProvider.get());
    DocumentItemEditFragment_MembersInjector.injectFormattingService(instance,
        Preconditions.checkNotNull(dataComponent.dataFormattingService(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentItemEditFragment_MembersInjector.injectBrareliaExperiment(instance,
        Preconditions.checkNotNull(dataComponent.experiment(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentItemEditFragment_MembersInjector.injectCurrencyService(instance,
        Preconditions.checkNotNull(dataComponent.currencyService(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentItemEditFragment_MembersInjector.injectSettingsService(instance, settingsService());
    DocumentItemEditFragment_MembersInjector.injectBrareliaProUseCase(instance,
        Preconditions.checkNotNull(dataComponent.brareliaProUseCase(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentItemEditFragment_MembersInjector.injectAnalyticsService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentItemEditFragment_MembersInjector.injectUserContext(instance,
        Preconditions.checkNotNull(dataComponent.userContext(),
        "Cannot return null from a non-@Nullable component method"));
    // Same item total calculator instance returned by itemTotal().
    DocumentItemEditFragment_MembersInjector.injectItemsTotalCalculator(instance, provideItemTotalCalculatorProvider.get());
    DocumentItemEditFragment_MembersInjector.injectBgScheduler(instance,
        Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentItemEditFragment_MembersInjector.injectMainScheduler(instance,
        Preconditions.checkNotNull(dataComponent.mainThreadScheduler(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentSettingsFragment injectDocumentSettingsFragment(DocumentSettingsFragment instance) {
    // The settings fragment gets a fresh SettingsService, the user preference store and the shared
    // sections badging service.
    DocumentSettingsFragment_MembersInjector.injectSettingsService(instance, settingsService());
    DocumentSettingsFragment_MembersInjector.injectBrareliaExperiment(instance,
        Preconditions.checkNotNull(dataComponent.experiment(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentSettingsFragment_MembersInjector.injectAnalyticsTrackingService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentSettingsFragment_MembersInjector.injectBrareliaProUseCase(instance,
        Preconditions.checkNotNull(dataComponent.brareliaProUseCase(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentSettingsFragment_MembersInjector.injectBgScheduler(instance,
        Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentSettingsFragment_MembersInjector.injectMainScheduler(instance,
        Preconditions.checkNotNull(dataComponent.mainThreadScheduler(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentSettingsFragment_MembersInjector.injectUserPreferenceStore(instance,
        Preconditions.checkNotNull(dataComponent.userPreferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    // Shared badging instance, so clearing the badge here is seen by
    // documentSectionBadgingService() and the settings aggregate.
    DocumentSettingsFragment_MembersInjector.injectSectionsBadgingService(instance, sectionsSettingBadgingServiceProvider.get());
    return instance;
  }

  private EstimatePreviewContainerFragment injectEstimatePreviewContainerFragment(EstimatePreviewContainerFragment instance) {
    // The estimate preview's member named user preference store receives the general store from
    // preferenceStore(), not userPreferenceStore().
    EstimatePreviewContainerFragment_MembersInjector.injectUserPreferenceStore(instance,
        Preconditions.checkNotNull(dataComponent.preferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    EstimatePreviewContainerFragment_MembersInjector.injectAnalyticsTrackingService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private InvoicePreviewContainerFragment injectInvoicePreviewContainerFragment(InvoicePreviewContainerFragment instance) {
    // The invoice preview fragment, like the estimate preview, receives the general store into its
    // user preference store member.
    InvoicePreviewContainerFragment_MembersInjector.injectUserPreferenceStore(instance,
        Preconditions.checkNotNull(dataComponent.preferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    InvoicePreviewContainerFragment_MembersInjector.injectAnalyticsTrackingService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentClientListFragment injectDocumentClientListFragment(DocumentClientListFragment instance) {
    DocumentClientListFragment_MembersInjector.injectClientRepository(instance, clientRepositoryProvider.get());
    return instance;
  }

  private DocumentEmailFragment injectDocumentEmailFragment(DocumentEmailFragment instance) {
    // The email fragment receives nineteen members. The document service, share repository,
    // estimate repository and client repository are shared, while the use cases, contacts and
    // permission services are new.
    DocumentEmailFragment_MembersInjector.injectDocumentService(instance, provideDocumentServiceProvider.get());
    DocumentEmailFragment_MembersInjector.injectDocumentShareRepository(instance, createDocumentShareRepositoryProvider.get());
    DocumentEmailFragment_MembersInjector.injectEstimateRepository(instance, createEstimateNetworkClientRetrofitDelegateProvider.get());
    // The first of two getPaymentMethodViewModelUseCase() calls in this method. Each call builds a
    // separate object.
    DocumentEmailFragment_MembersInjector.injectGetPaymentMethodViewModelUseCase(instance, getPaymentMethodViewModelUseCase());
    DocumentEmailFragment_MembersInjector.injectPaymentOptionsRepository(instance,
        Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectErrorService(instance,
        Preconditions.checkNotNull(dataComponent.errorService(),
        "Cannot return null from a non-@Nullable component method"));
    // A fresh use case, not the one inside the injected document service.
    DocumentEmailFragment_MembersInjector.injectUpdatePaymentOptionsUseCase(instance, updatePaymentOptionsUseCase());
    DocumentEmailFragment_MembersInjector.injectAnalytics(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectClientRepository(instance, clientRepositoryProvider.get());
    DocumentEmailFragment_MembersInjector.injectAndroidContactsService(instance, androidContactsService());
    DocumentEmailFragment_MembersInjector.injectPermissionFlowBuilderService(instance,
        permissionRequestFlowBuilderService());
    DocumentEmailFragment_MembersInjector.injectBrareliaExperiment(instance,
        Preconditions.checkNotNull(dataComponent.experiment(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectUserRepository(instance,
        Preconditions.checkNotNull(dataComponent.userRepository(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectUserPreferenceStore(instance,
        Preconditions.checkNotNull(dataComponent.userPreferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectPreferenceStore(instance,
        Preconditions.checkNotNull(dataComponent.preferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectPayPalToggleStateUseCase(instance, payPalToggleStateUseCase());
    // Second call to the payment method use case. This member gets a different instance from the
    // one set above.
    DocumentEmailFragment_MembersInjector.injectGetPaymentsViewModelUseCase(instance, getPaymentMethodViewModelUseCase());
    DocumentEmailFragment_MembersInjector.injectPayPalBannerUseCase(instance, payPalBannerUseCase());
    DocumentEmailFragment_MembersInjector.injectBgScheduler(instance,
        Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectMainScheduler(instance,
        Preconditions.checkNotNull(dataComponent.mainThreadScheduler(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentItemListFragment injectDocumentItemListFragment(DocumentItemListFragment instance) {
    DocumentItemListFragment_MembersInjector.injectService(instance, createItemsServiceProvider.get());
    // documentEditService() builds a new DocumentFactory and edit service for this list fragment
    // over the shared repositories.
    DocumentItemListFragment_MembersInjector.injectDocumentEditService(instance, documentEditService());
    DocumentItemListFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    DocumentItemListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentItemListFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    DocumentItemListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentSmsFragment injectDocumentSmsFragment(DocumentSmsFragment instance) {
    // The SMS fragment shares the client and share repositories with the email fragment but gets
    // its own contacts and permission services.
    DocumentSmsFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    DocumentSmsFragment_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    DocumentSmsFragment_MembersInjector.injectClientRepository(instance, clientRepositoryProvider.get());
    DocumentSmsFragment_MembersInjector.injectAndroidContactsService(instance, androidContactsService());
    DocumentSmsFragment_MembersInjector.injectDocumentShareRepository(instance, createDocumentShareRepositoryProvider.get());
    DocumentSmsFragment_MembersInjector.injectPermissionFlowBuilderService(instance, permissionRequestFlowBuilderService());
    DocumentSmsFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentSmsFragment_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    DocumentSmsFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private InitializationActivity injectInitializationActivity(InitializationActivity instance) {
    // The entry activity receives the shared authentication and import services and its own
    // ErrorService from errorService2().
    InitializationActivity_MembersInjector.injectAuthService(instance, providesAuthenticationServiceProvider.get());
    InitializationActivity_MembersInjector.injectDataImportService(instance, dataImportServiceProvider.get());
    InitializationActivity_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    InitializationActivity_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    InitializationActivity_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    InitializationActivity_MembersInjector.injectErrorService(instance, errorService2());
    // Shared WallClock, the same one the banner logic uses.
    InitializationActivity_MembersInjector.injectWallClock(instance, providesTimeProvider.get());
    return instance;
  }

  private PaymentTutorialFragment injectPaymentTutorialFragment(PaymentTutorialFragment instance) {
    PaymentTutorialFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private PreferencesFragment injectPreferencesFragment(PreferencesFragment instance) {
    PreferencesFragment_MembersInjector.injectSettingsService(instance, settingsService());
    return instance;
  }

  private PrintFragment injectPrintFragment(PrintFragment instance) {
    PrintFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TaxEditDialogFragment injectTaxEditDialogFragment(TaxEditDialogFragment instance) {
    // The tax dialog and tax edit fragments take the memoized items service and the data
    // component's error service.
    TaxEditDialogFragment_MembersInjector.injectItemService(instance, createItemsServiceProvider.get());
    TaxEditDialogFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TaxEditFragment injectTaxEditFragment(TaxEditFragment instance) {
    TaxEditFragment_MembersInjector.injectItemService(instance, createItemsServiceProvider.get());
    TaxEditFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private TaxListFragment injectTaxListFragment(TaxListFragment instance) {
    // The tax list also takes the formatting service, and all three tax screens share one items
    // service.
    TaxListFragment_MembersInjector.injectFormattingService(instance, Preconditions.checkNotNull(dataComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    TaxListFragment_MembersInjector.injectItemService(instance, createItemsServiceProvider.get());
    TaxListFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
    WelcomeFragment_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SolvvyHelpActivity injectSolvvyHelpActivity(SolvvyHelpActivity instance) {
    // The help activity receives the user repository and error service from the data component.
    SolvvyHelpActivity_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
    SolvvyHelpActivity_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BecomeUserReceiver injectBecomeUserReceiver(BecomeUserReceiver instance) {
    // The receiver takes the user context first and then the shared authentication service.
    BecomeUserReceiver_MembersInjector.injectUserContext(instance, Preconditions.checkNotNull(dataComponent.userContext(), "Cannot return null from a non-@Nullable component method"));
    BecomeUserReceiver_MembersInjector.injectAuthenticationService(instance, providesAuthenticationServiceProvider.get());
    return instance;
  }

  private DummyLogoutActivity injectDummyLogoutActivity(DummyLogoutActivity instance) {
    // The logout activity needs only the shared authentication service.
    DummyLogoutActivity_MembersInjector.injectAuthService(instance, providesAuthenticationServiceProvider.get());
    return instance;
  }

  private BrareliaPayPalBottomSheetActivity injectBrareliaPayPalBottomSheetActivity(BrareliaPayPalBottomSheetActivity instance) {
    // Only the experiment is injected into the bottom sheet activity.
    BrareliaPayPalBottomSheetActivity_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Child component made by HomeownerSettingsComponentBuilder. As an inner class it reads the
   * outer component's providers and dataComponent, while holding the screen's view and lifecycle
   * scope.
   */
  private final class HomeownerSettingsComponentImpl implements HomeownerSettingsComponent {
    private final HomeownerFinancingSettingsContract.View view;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private HomeownerSettingsComponentImpl(HomeownerFinancingSettingsContract.View viewParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.view = viewParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    }

    /**
     * Builds a new presenter on each call with the shared financing repository, the screen's view
     * and lifecycle scope, and data-component bindings.
     */
    private HomeownerFinancingSettingsPresenter homeownerFinancingSettingsPresenter() {      return new HomeownerFinancingSettingsPresenter(view, provideFinancingRepositoryProvider.get(), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(HomeownerFinancingSettingsFragment fragment) {
      // Delegates to the helper, which builds the presenter while injecting.
      injectHomeownerFinancingSettingsFragment(fragment);
    }

    private HomeownerFinancingSettingsFragment injectHomeownerFinancingSettingsFragment(
        HomeownerFinancingSettingsFragment instance) {
      // Tracking and error services are set before the presenter, which is built in the middle of
      // injection.
      HomeownerFinancingSettingsFragment_MembersInjector.injectTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingSettingsFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingSettingsFragment_MembersInjector.injectPresenter(instance, homeownerFinancingSettingsPresenter());
      return instance;
    }
  }

  /**
   * Collects the four inputs for the registration child component. Each setter rejects null at
   * once, and build() rejects any input never set.
   */
  private final class RegistrationFragmentComponentBuilder implements RegistrationFragmentComponent.Builder {
    private RegistrationContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private KeyboardService keyboardService;

    private StrongPasswordValidator strongPasswordValidator;

    @Override
    public RegistrationFragmentComponentBuilder view(RegistrationContract.View view) {
      // Preconditions.checkNotNull throws NullPointerException here on a null view, before build()
      // is reached.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public RegistrationFragmentComponentBuilder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public RegistrationFragmentComponentBuilder keyboardService(KeyboardService keyboardService) {
      this.keyboardService = Preconditions.checkNotNull(keyboardService);
      return this;
    }

    @Override
    public RegistrationFragmentComponentBuilder strongPasswordValidator(StrongPasswordValidator strongPasswordValidator) {
      this.strongPasswordValidator = Preconditions.checkNotNull(strongPasswordValidator);
      return this;
    }

    @Override
    public RegistrationFragmentComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the type if its setter was
      // never called, so build() fails before any field is read.
      Preconditions.checkBuilderRequirement(view, RegistrationContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(keyboardService, KeyboardService.class);
      Preconditions.checkBuilderRequirement(strongPasswordValidator, StrongPasswordValidator.class);
      // Arguments go in view, lifecycle, keyboard, validator order, while the Impl constructor
      // assigns them in a different order.
      return new RegistrationFragmentComponentImpl(view, lifecycleScopeProvider, keyboardService, strongPasswordValidator);
    }
  }

  /**
   * Registration child graph that holds the four builder inputs and builds a presenter for each
   * injection.
   */
  private final class RegistrationFragmentComponentImpl implements RegistrationFragmentComponent {
    private final RegistrationContract.View view;

    private final StrongPasswordValidator strongPasswordValidator;

    private final KeyboardService keyboardService;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private RegistrationFragmentComponentImpl(RegistrationContract.View viewParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam, KeyboardService keyboardServiceParam, StrongPasswordValidator strongPasswordValidatorParam) {
      this.view = viewParam;
      this.strongPasswordValidator = strongPasswordValidatorParam;
      this.keyboardService = keyboardServiceParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    }

    /**
     * Builds a new presenter on each call. It mixes the screen's inputs with the shared
     * authentication service and data-component bindings.
     */
    private RegistrationPresenter registrationPresenter() {      return new RegistrationPresenter(view, Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), providesAuthenticationServiceProvider.get(), strongPasswordValidator, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), keyboardService, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(RegistrationFragment registrationFragment) {
      injectRegistrationFragment(registrationFragment);
    }

    /**
     * Sets the trade repository and error service before the presenter, then analytics, experiment
     * and schedulers.
     */
    private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
      RegistrationFragment_MembersInjector.injectTradeRepository(instance, provideTradeRepositoryProvider.get());
      RegistrationFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
      RegistrationFragment_MembersInjector.injectPresenter(instance, registrationPresenter());
      RegistrationFragment_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      RegistrationFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
      RegistrationFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
      RegistrationFragment_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

  }

  /**
   * Collects the view and lifecycle scope for homeowner financing settings and checks both in
   * build().
   */
  private final class HomeownerSettingsComponentBuilder implements HomeownerSettingsComponent.Builder {
    private HomeownerFinancingSettingsContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public HomeownerSettingsComponentBuilder view(
        HomeownerFinancingSettingsContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HomeownerSettingsComponentBuilder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public HomeownerSettingsComponent build() {
      // Both requirements are checked before the Impl is constructed, so the presenter never
      // receives a null view or scope.
      Preconditions.checkBuilderRequirement(view, HomeownerFinancingSettingsContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new HomeownerSettingsComponentImpl(view, lifecycleScopeProvider);
    }
  }

  /**
   * Needs only the intro view, which build() checks before creating the child component.
   */
  private final class HomeownerFinancingIntroComponentBuilder implements HomeownerFinancingIntroComponent.Builder {
    private HomeownerFinancingIntroContract.View view;

    @Override
    public HomeownerFinancingIntroComponentBuilder view(
        HomeownerFinancingIntroContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HomeownerFinancingIntroComponent build() {
      Preconditions.checkBuilderRequirement(view, HomeownerFinancingIntroContract.View.class);
      return new HomeownerFinancingIntroComponentImpl(view);
    }
  }

  /**
   * Intro child graph that keeps the view and builds a presenter from it plus analytics.
   */
  private final class HomeownerFinancingIntroComponentImpl implements HomeownerFinancingIntroComponent {
    private final HomeownerFinancingIntroContract.View view;

    private HomeownerFinancingIntroComponentImpl(HomeownerFinancingIntroContract.View view) {
      this.view = view;
    }

    /**
     * Creates a new intro presenter on each call from the stored view and analytics.
     */
    private HomeownerFinancingIntroPresenter homeownerFinancingIntroPresenter() {
      return new HomeownerFinancingIntroPresenter(view, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(HomeownerFinancingIntroFragment fragment) {
      injectHomeownerFinancingIntroFragment(fragment);
    }

    private HomeownerFinancingIntroFragment injectHomeownerFinancingIntroFragment(
        HomeownerFinancingIntroFragment instance) {
      // Tracking and error services are set before the presenter, which is created during this
      // call.
      HomeownerFinancingIntroFragment_MembersInjector.injectTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingIntroFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingIntroFragment_MembersInjector.injectPresenter(instance, homeownerFinancingIntroPresenter());
      return instance;
    }
  }

  /**
   * build() takes no inputs and returns a new stateless homeowner component.
   */
  private final class HomeownerComponentBuilder implements HomeownerComponent.Builder {

    @Override
    public HomeownerComponent build() {
      return new HomeownerComponentImpl();
    }
  }

  /**
   * Stateless child component that injects the share fragment and financing activity from outer
   * fields.
   */
  private final class HomeownerComponentImpl implements HomeownerComponent {
    @Override
    public void inject(HomeownerFinancingShareFragment fragment) {
      injectHomeownerFinancingShareFragment(fragment);
    }

    @Override
    public void inject(HomeownerFinancingActivity activity) {
      injectHomeownerFinancingActivity(activity);
    }

    private HomeownerFinancingShareFragment injectHomeownerFinancingShareFragment(
        HomeownerFinancingShareFragment instance) {
      // The share fragment needs only tracking.
      HomeownerFinancingShareFragment_MembersInjector.injectTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private HomeownerFinancingActivity injectHomeownerFinancingActivity(
        HomeownerFinancingActivity instance) {
      // The activity receives the general preference store and the shared financing badging
      // service, the same one in financingBadgeService().
      HomeownerFinancingActivity_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingActivity_MembersInjector.injectFinancingBadgeService(instance, financingBadgingServiceProvider.get());
      return instance;
    }
  }

  /**
   * Edit-screen child graph built with a fresh DocEditModule. Each section presenter is created
   * per call and passed through the module, and the outer component supplies services and
   * repositories.
   */
  private final class DocEditComponentImpl implements DocEditComponent {
    private final DocEditModule docEditModule;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private final DocEditContract.View view;

    private final DocumentEditContract.BaseContainerView containerView;

    private DocEditComponentImpl(DocEditModule docEditModuleParam,
        DocEditContract.View viewParam,
        DocumentEditContract.BaseContainerView containerViewParam,
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.containerView = containerViewParam;
      this.docEditModule = docEditModuleParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
      this.view = viewParam;
    }

    /**
     * A new client presenter over the container view on each call.
     */
    private ClientPresenter clientPresenter() {
      return new ClientPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<ClientData> basePresenterOfClientData() {
      // The module method receives the concrete presenter, and what it returns is what the
      // fragment receives as the client section presenter.
      return DocEditModule_ClientPresenterFactory.clientPresenter(docEditModule, clientPresenter());
    }

    private ContractPresenter contractPresenter() {
      return new ContractPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<ContractData> basePresenterOfContractData() {
      return DocEditModule_ContractPresenterFactory.contractPresenter(docEditModule, contractPresenter());
    }

    /**
     * The info, notes, signatures and homeowner financing section presenters take only the
     * container view.
     */
    private InfoPresenter infoPresenter() {
      return new InfoPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<InfoData> basePresenterOfInfoData() {
      return DocEditModule_InfoPresenterFactory.infoPresenter(docEditModule, infoPresenter());
    }

    private NotesPresenter notesPresenter() {
      return new NotesPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<NotesData> basePresenterOfNotesData() {
      return DocEditModule_NotesPresenterFactory.notesPresenter(docEditModule, notesPresenter());
    }

    private PhotosPresenter photosPresenter() {
      // The photos presenter builds its own SettingsService and uses the screen's lifecycle scope
      // with the main and background schedulers.
      return new PhotosPresenter(containerView, settingsService(), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    }

    private DocumentEditContract.BasePresenter<PhotosData> basePresenterOfPhotosData() {
      return DocEditModule_PhotosPresenterFactory.photosPresenter(docEditModule, photosPresenter());
    }

    private SignaturesPresenter signaturesPresenter() {
      return new SignaturesPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<SignatureData> basePresenterOfSignatureData() {
      return DocEditModule_SignaturesPresenterFactory.signaturesPresenter(docEditModule, signaturesPresenter());
    }

    private LineItemsPresenter lineItemsPresenter() {
      // The line-item and sectioned line-item presenters receive the same memoized SectionsPolicy
      // as the fragment itself.
      return new LineItemsPresenter(containerView, sectionsPolicyProvider.get());
    }

    private DocumentEditContract.BasePresenter<LineItemData> basePresenterOfLineItemData() {
      return DocEditModule_LineItemsPresenterFactory.lineItemsPresenter(docEditModule, lineItemsPresenter());
    }

    private SectionedLineItemsPresenter sectionedLineItemsPresenter() {
      return new SectionedLineItemsPresenter(containerView, sectionsPolicyProvider.get());
    }

    private DocumentEditContract.BasePresenter<SectionedLineItemData> basePresenterOfSectionedLineItemData() {
      return DocEditModule_SectionedLineItemsPresenterFactory.sectionedLineItemsPresenter(docEditModule, sectionedLineItemsPresenter());
    }

    private PaymentsPresenter paymentsPresenter() {
      // The payments presenter gets new payment-method, toggle and banner use cases per call, plus
      // schedulers, experiment and the user preference store.
      return new PaymentsPresenter(containerView, Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), getPaymentMethodViewModelUseCase(), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), payPalToggleStateUseCase(), payPalBannerUseCase(), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
    }

    private DocumentEditContract.BasePresenter<PaymentsData> basePresenterOfPaymentsData() {
      return DocEditModule_PaymentsPresenterFactory.paymentsPresenter(docEditModule, paymentsPresenter());
    }

    private HomeOwnerFinancingPresenter homeOwnerFinancingPresenter() {
      return new HomeOwnerFinancingPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<HomeOwnerFinancingData> basePresenterOfHomeOwnerFinancingData() {
      return DocEditModule_HomeOwnerFinancingPresenterFactory.homeOwnerFinancingPresenter(docEditModule, homeOwnerFinancingPresenter());
    }

    private PayPalSetupCompleteUseCase payPalSetupCompleteUseCase() {
      // Builds a new setup-complete use case on each call from payments, user settings and the
      // user preference store.
      return new PayPalSetupCompleteUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
    }

    private EstimateEditPresenter estimateEditPresenter() {
      // Seventeen arguments, new per call: it builds its own payment-method use case,
      // DocumentEditService, draft Gson, banner use case and setup-complete use case. It shares
      // the data-component repositories and the screen's view and lifecycle scope.
      return new EstimateEditPresenter(
          view,
          Preconditions.checkNotNull(
              dataComponent.userPreferenceStore(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.preferenceStore(),
              "Cannot return null from a non-@Nullable component method"),
          lifecycleScopeProvider,
          getPaymentMethodViewModelUseCase(),
          documentEditService(),
          Preconditions.checkNotNull(
              analyticsComponent.analyticsTrackingService(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.mainThreadScheduler(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.backgroundThreadScheduler(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.userRepository(),
              "Cannot return null from a non-@Nullable component method"),
          provideDraftDocumentGson(),
          Preconditions.checkNotNull(
              dataComponent.experiment(),
              "Cannot return null from a non-@Nullable component method"),
          payPalBannerUseCase(),
          Preconditions.checkNotNull(
              dataComponent.paymentsRepository(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.paymentsProviderAccountRepository(),
              "Cannot return null from a non-@Nullable component method"),
          payPalSetupCompleteUseCase(),
          Preconditions.checkNotNull(
              dataComponent.userSettingsRepository(),
              "Cannot return null from a non-@Nullable component method"));
    }

    private InvoiceEditPresenter invoiceEditPresenter() {
      // Takes the same seventeen arguments in the same order as estimateEditPresenter(), each
      // built freshly on this call, so the two presenters share no per-call objects.
      return new InvoiceEditPresenter(
          view,
          Preconditions.checkNotNull(
              dataComponent.userPreferenceStore(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.preferenceStore(),
              "Cannot return null from a non-@Nullable component method"),
          lifecycleScopeProvider,
          getPaymentMethodViewModelUseCase(),
          documentEditService(),
          Preconditions.checkNotNull(
              analyticsComponent.analyticsTrackingService(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.mainThreadScheduler(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.backgroundThreadScheduler(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.userRepository(),
              "Cannot return null from a non-@Nullable component method"),
          provideDraftDocumentGson(),
          Preconditions.checkNotNull(
              dataComponent.experiment(),
              "Cannot return null from a non-@Nullable component method"),
          payPalBannerUseCase(),
          Preconditions.checkNotNull(
              dataComponent.paymentsRepository(),
              "Cannot return null from a non-@Nullable component method"),
          Preconditions.checkNotNull(
              dataComponent.paymentsProviderAccountRepository(),
              "Cannot return null from a non-@Nullable component method"),
          payPalSetupCompleteUseCase(),
          Preconditions.checkNotNull(
              dataComponent.userSettingsRepository(),
              "Cannot return null from a non-@Nullable component method"));
    }

    private DocEditContract.Presenter presenter() {
      // Both the estimate and invoice edit presenters are built on every call and handed with the
      // view to the module, which decides what the fragment gets.
      return DocEditModule_PresenterFactory.presenter(
          docEditModule, view, estimateEditPresenter(), invoiceEditPresenter());
    }

    @Override
    public void inject(DocumentEditFragment fragment) {
      injectDocumentEditFragment(fragment);
    }

    /**
     * Injects ten section presenters first, then services and repositories, then the main
     * presenter, and finally the remaining stores and policy. Each call creates new presenters and
     * use cases but reuses memoized repositories.
     */
    private DocumentEditFragment injectDocumentEditFragment(DocumentEditFragment instance) {
      DocumentEditFragment_MembersInjector.injectClientPresenter(
          instance, basePresenterOfClientData());
      DocumentEditFragment_MembersInjector.injectContractPresenter(
          instance, basePresenterOfContractData());
      DocumentEditFragment_MembersInjector.injectInfoPresenter(
          instance, basePresenterOfInfoData());
      DocumentEditFragment_MembersInjector.injectNotesPresenter(
          instance, basePresenterOfNotesData());
      DocumentEditFragment_MembersInjector.injectPhotosPresenter(
          instance, basePresenterOfPhotosData());
      DocumentEditFragment_MembersInjector.injectSignaturesPresenter(
          instance, basePresenterOfSignatureData());
      DocumentEditFragment_MembersInjector.injectLineItemsPresenter(
          instance, basePresenterOfLineItemData());
      DocumentEditFragment_MembersInjector.injectSectionedLineItemsPresenter(
          instance, basePresenterOfSectionedLineItemData());
      DocumentEditFragment_MembersInjector.injectPaymentsPresenter(
          instance, basePresenterOfPaymentsData());
      DocumentEditFragment_MembersInjector.injectHomeownerFinancingPresenter(
          instance, basePresenterOfHomeOwnerFinancingData());
      DocumentEditFragment_MembersInjector.injectSettingsService(instance, settingsService());
      DocumentEditFragment_MembersInjector.injectFormattingService(
          instance,
          Preconditions.checkNotNull(
              dataComponent.dataFormattingService(),
              "Cannot return null from a non-@Nullable component method"));
      DocumentEditFragment_MembersInjector.injectCurrencyService(
          instance,
          Preconditions.checkNotNull(
              dataComponent.currencyService(),
              "Cannot return null from a non-@Nullable component method"));
      // A third DocumentEditService in this injection, separate from the two made inside the edit
      // presenters.
      DocumentEditFragment_MembersInjector.injectDocumentEditService(
          instance, documentEditService());
      DocumentEditFragment_MembersInjector.injectSaveDocumentUseCase(
          instance, saveDocumentUseCase());
      DocumentEditFragment_MembersInjector.injectUpdatePaymentOptionsUseCase(
          instance, updatePaymentOptionsUseCase());
      DocumentEditFragment_MembersInjector.injectEstimateRepository(
          instance, createEstimateNetworkClientRetrofitDelegateProvider.get());
      // Shared financing repository, the same one used by the homeowner settings presenter.
      DocumentEditFragment_MembersInjector.injectFinancingRepository(
          instance, provideFinancingRepositoryProvider.get());
      DocumentEditFragment_MembersInjector.injectPaymentsProviderService(
          instance, paymentsProviderServiceProvider.get());
      DocumentEditFragment_MembersInjector.injectGetPaymentMethodViewModel(
          instance, getPaymentMethodViewModelUseCase());
      DocumentEditFragment_MembersInjector.injectAnalyticsTrackingService(
          instance,
          Preconditions.checkNotNull(
              analyticsComponent.analyticsTrackingService(),
              "Cannot return null from a non-@Nullable component method"));
      DocumentEditFragment_MembersInjector.injectBrareliaExperiment(
          instance,
          Preconditions.checkNotNull(
              dataComponent.experiment(),
              "Cannot return null from a non-@Nullable component method"));
      // Memoized document total calculator from initialize2().
      DocumentEditFragment_MembersInjector.injectTotalsCalculator(
          instance, provideDocumentTotalCalculatorProvider.get());
      // Building the main presenter here creates both edit presenters with their own edit services
      // and use cases.
      DocumentEditFragment_MembersInjector.injectPresenter(instance, presenter());
      DocumentEditFragment_MembersInjector.injectBrareliaProUseCase(
          instance,
          Preconditions.checkNotNull(
              dataComponent.brareliaProUseCase(),
              "Cannot return null from a non-@Nullable component method"));
      DocumentEditFragment_MembersInjector.injectAttachmentsRepository(
          instance, providesAttachmentsRepositoryProvider.get());
      // Per-document store first, then the general store. Both are PreferenceStore, so swapping
      // these two lines would compile but mix them up.
      DocumentEditFragment_MembersInjector.injectPerDocumentPreferenceStore(
          instance,
          Preconditions.checkNotNull(
              dataComponent.perDocPreferenceStore(),
              "Cannot return null from a non-@Nullable component method"));
      DocumentEditFragment_MembersInjector.injectPreferenceStore(
          instance,
          Preconditions.checkNotNull(
              dataComponent.preferenceStore(),
              "Cannot return null from a non-@Nullable component method"));
      // The same policy instance held by the line-item presenters injected above.
      DocumentEditFragment_MembersInjector.injectSectionsPolicy(
          instance, sectionsPolicyProvider.get());
      return instance;
    }
  }

  /**
   * Memoized PdfService from the document module, read when injecting FinancingBrochureFragment.
   */
  private Provider<PdfService> providePdfServiceProvider;

  /**
   * Collects view, container view and lifecycle scope for the edit child component. build() checks
   * all three and supplies a new DocEditModule.
   */
  private final class DocEditComponentBuilder implements DocEditComponent.Builder {
    private DocEditContract.View view;

    private DocumentEditContract.BaseContainerView containerView;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DocEditComponentBuilder view(DocEditContract.View viewParam) {
      // A null view throws NullPointerException here, not in build().
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public DocEditComponentBuilder containerView(
        DocumentEditContract.BaseContainerView containerViewParam) {
      this.containerView = Preconditions.checkNotNull(containerViewParam);
      return this;
    }

    @Override
    public DocEditComponentBuilder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    @Override
    public DocEditComponent build() {
      Preconditions.checkBuilderRequirement(view, DocEditContract.View.class);
      Preconditions.checkBuilderRequirement(
          containerView, DocumentEditContract.BaseContainerView.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      // The module is created here rather than taken from the caller, so each edit component has
      // its own DocEditModule.
      return new DocEditComponentImpl(new DocEditModule(), view, containerView, lifecycleScopeProvider);
    }
  }

  /**
   * Collects four inputs for the document client edit child. All four are required by build().
   */
  private final class DocumentClientEditComponentBuilder
        implements DocumentClientEditComponent.Builder {
    private DocumentClientEditContract.View view;

    /**
     * Boxed Boolean so that null can stand for "never set" and be caught by build().
     */
    private Boolean paymentsOnboarded;

    private String documentKey;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DocumentClientEditComponentBuilder view(
        DocumentClientEditContract.View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public DocumentClientEditComponentBuilder paymentsOnboarded(boolean paymentsOnboardedParam) {
      // Boxing a primitive never yields null, so this check cannot fail. The field becomes
      // non-null only once this setter has run.
      this.paymentsOnboarded = Preconditions.checkNotNull(Boolean.valueOf(paymentsOnboardedParam));
      return this;
    }

    @Override
    public DocumentClientEditComponentBuilder documentKey(String documentKeyParam) {
      this.documentKey = Preconditions.checkNotNull(documentKeyParam);
      // A null document key throws NullPointerException at once.
      return this;
    }

    @Override
    public DocumentClientEditComponentBuilder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    @Override
    public DocumentClientEditComponent build() {
      Preconditions.checkBuilderRequirement(view, DocumentClientEditContract.View.class);
      // Throws IllegalStateException if paymentsOnboarded() was never called, even though the
      // setter takes a primitive.
      Preconditions.checkBuilderRequirement(paymentsOnboarded, Boolean.class);
      Preconditions.checkBuilderRequirement(documentKey, String.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DocumentClientEditComponentImpl(
          view, paymentsOnboarded, documentKey, lifecycleScopeProvider);
    }
  }

  /**
   * Child graph that holds the view, onboarding flag and document key and builds the client edit
   * presenter from them.
   */
  private final class DocumentClientEditComponentImpl implements DocumentClientEditComponent {
    private final DocumentClientEditContract.View view;

    private final Boolean paymentsOnboarded;

    private final String documentKey;

    private DocumentClientEditComponentImpl(
        DocumentClientEditContract.View viewParam,
        Boolean paymentsOnboardedParam,
        String documentKeyParam,
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.view = viewParam;
      this.paymentsOnboarded = paymentsOnboardedParam;
      this.documentKey = documentKeyParam;
    }

    private DocumentClientEditPresenter documentClientEditPresenter() {
      // Builds a new presenter on each call from the view, the per-document preference store, the
      // onboarding flag and the document key.
      return new DocumentClientEditPresenter(
          view,
          Preconditions.checkNotNull(
              dataComponent.perDocPreferenceStore(),
              "Cannot return null from a non-@Nullable component method"),
          paymentsOnboarded,
          documentKey);
    }

    @Override
    public void inject(DocumentClientEditFragment fragment) {
      injectDocumentClientEditFragment(fragment);
    }

    /**
     * Injects a fresh contacts service, the shared client repository, a fresh permission builder,
     * the presenter and a new DocumentEditService, in that order.
     */
    private DocumentClientEditFragment injectDocumentClientEditFragment(
        DocumentClientEditFragment instance) {
      DocumentClientEditFragment_MembersInjector.injectAndroidContactsService(
          instance, androidContactsService());
      DocumentClientEditFragment_MembersInjector.injectClientRepository(
          instance, clientRepositoryProvider.get());
      DocumentClientEditFragment_MembersInjector.injectPermissionFlowBuilderService(
          instance, permissionRequestFlowBuilderService());
      DocumentClientEditFragment_MembersInjector.injectPresenter(
          instance, documentClientEditPresenter());
      DocumentClientEditFragment_MembersInjector.injectDocumentEditService(
          instance, documentEditService());
      return instance;
    }
  }

  /**
   * Stateless child component made anew by financingBrochureFragment(). It reads the outer PDF
   * service and parent components when injecting.
   */
  private final class FinancingBrochureComponentImpl implements FinancingBrochureComponent {
    @Override
    public void inject(FinancingBrochureFragment fragment) {
      injectFinancingBrochureFragment(fragment);
    }

    private FinancingBrochureFragment injectFinancingBrochureFragment(
        FinancingBrochureFragment instance) {
      // Uses WebPdfFragment's injector for the error and PDF members, then
      // FinancingBrochureFragment's own injector for tracking.
      WebPdfFragment_MembersInjector.injectErrorService(
          instance,
          Preconditions.checkNotNull(
              dataComponent.errorService(),
              "Cannot return null from a non-@Nullable component method"));
      // The memoized PdfService, which wraps the single network PDF service built in initialize().
      WebPdfFragment_MembersInjector.injectPdfService(instance, providePdfServiceProvider.get());
      FinancingBrochureFragment_MembersInjector.injectTrackingService(
          instance,
          Preconditions.checkNotNull(
              analyticsComponent.analyticsTrackingService(),
              "Cannot return null from a non-@Nullable component method"));
      return instance;
    }
  }

  /**
   * Static, so it holds only the data component and not the enclosing graph. Each get() asks
   * dataComponent again and checks for null, with no caching of its own.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler
        implements Provider<Scheduler> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Scheduler get() {
      // A null scheduler throws NullPointerException here, when a factory asks for it, rather than
      // at construction.
      return Preconditions.checkNotNull(
          dataComponent.mainThreadScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter read by the overdue banner logic factory. Each get() re-queries the data component.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_documentListRepository
        implements Provider<DocumentListRepository> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_documentListRepository(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public DocumentListRepository get() {
      return Preconditions.checkNotNull(
          dataComponent.documentListRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
  /**
   * Adapter over billingRepository(), read by the subscription use case and the quickbooks sync
   * repository provider.
   */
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
  /**
   * Adapter for payment options, captured by the two unscoped payment use-case factories in
   * initialize().
   */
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
  /**
   * Adapter for Experiment, used by the payment, rewards banner, financing, pro-elite and banner
   * badging factories.
   */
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
  /**
   * Adapter for the provider account repository. The payments provider service factory is its
   * consumer here.
   */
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
  /**
   * Adapter for the payments repository, used by the provider service, document service, use
   * cases, banners and payments badging.
   */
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
   * Adapter that supplies the base URL string to the document service and the transaction remote
   * repository.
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
  /**
   * Adapter read by the email and injected document service factories.
   */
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
  /**
   * Adapter consumed only by errorServiceProvider.
   */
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
  /**
   * Adapter for currency formatting, used by the items and import services and all three total
   * calculators.
   */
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
  /**
   * Adapter read by the items service factory.
   */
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
  /**
   * Adapter read by the data import service, the pro banner logic and license-and-web badging.
   */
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
  /**
   * Adapter read by the data import, email and quickbooks badge factories.
   */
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
  /**
   * Adapter read by many payment, banner, badging, import and email factories.
   */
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
  /**
   * Adapter read by the data import, email, terms-of-service and usage-limit factories and by
   * settings pro-elite banner logic.
   */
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
  /**
   * Adapter whose single consumer is the authentication service factory.
   */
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
   * Analytics adapter, the only one of these classes that wraps analyticsComponent instead of
   * dataComponent.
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
   * Adapter for the general preference store, read by many banner and badging factories and by the
   * authentication service.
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
   * Adapter for the user-scoped preference store. It has the same type as the general store
   * adapter, so consumers tell them apart only by which field they were given.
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
  /**
   * Adapter whose single consumer is the authentication service factory.
   */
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
  /**
   * Adapter for the application context, captured by the storage, advertising, authentication,
   * items, error, email and usage-limit factories.
   */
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
  /**
   * Adapter read by the authentication and data import factories.
   */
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
  /**
   * Adapter whose single consumer is the authentication service factory.
   */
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
   * Adapter for the Retrofit instance the trade client and authentication service use instead of
   * the authenticated one.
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
  /**
   * Adapter for the sync state store shared by the client, contract, item, tax, markup and network
   * trade repositories.
   */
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
  /**
   * Adapter for the ORMLite helper from which every DAO factory creates its DAO.
   */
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
   * Adapter for the background scheduler. Repositories, the payments provider service and the PDF
   * service capture it.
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
  /**
   * Adapter for the authenticated Retrofit instance, captured by most network factories in both
   * initialize passes.
   */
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
   * Collects the parent components for the top-level graph. Only analyticsComponent and
   * dataComponent have setters here, so every module field is still null when build() runs.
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
     * Private, so instances come only from DaggerBrareliaApplicationComponent.builder().
     */
    private Builder() {
    }

    public Builder analyticsComponent(AnalyticsComponent analyticsComponent) {
      // A null argument throws NullPointerException at once instead of surfacing in build().
      this.analyticsComponent = Preconditions.checkNotNull(analyticsComponent);
      return this;
    }

    public Builder dataComponent(DataComponent dataComponent) {
      this.dataComponent = Preconditions.checkNotNull(dataComponent);
      return this;
    }

    /**
     * Fills in each module that is still null with a default instance, then checks both parent
     * components and passes everything to the constructor. Calling build() twice reuses the module
     * objects stored by the first call but creates a new component.
     */
    public BrareliaApplicationComponent build() {
      // With no module setters present, each of these fifteen checks finds null and creates a new
      // module.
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
      // Throws IllegalStateException naming AnalyticsComponent if it was never set, and the next
      // line does the same for DataComponent. Both checks run after the module defaults are in
      // place.
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      // Arguments follow the constructor's parameter order, with the fifteen modules first and the
      // two parent components last.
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
