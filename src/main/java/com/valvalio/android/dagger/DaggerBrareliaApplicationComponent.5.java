package com.valvalio.android.dagger;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.application.DataImportService;
import com.valvalio.android.brarelia.application.DocumentService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.badge.BadgeModule_ProvideSettingsBadgingServiceFactory;
import com.valvalio.android.brarelia.domain.badge.BadgingService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.DocumentModule;
import com.valvalio.android.brarelia.domain.document.DocumentModule_ProvideDraftDocumentGsonFactory;
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator;
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;
import com.valvalio.android.brarelia.domain.payment.PayPalBadgingService;
import com.valvalio.android.brarelia.domain.payment.PaymentsBadgingService;
import com.valvalio.android.brarelia.domain.quickbooks.QuickbooksBadgeService;
import com.valvalio.android.brarelia.domain.transaction.TransactionRepository;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.presentation.BrareliaApplication;
import com.valvalio.android.brarelia.presentation.BrareliaApplication_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewContainerFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewContainerFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewContainerFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewContainerFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteSettingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.about.AboutFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.about.AboutFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.DocumentSettingsFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.SectionsSettingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.ContractsListFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit.ContractEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit.ContractEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.LicenseAndWebBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.reports.ReportsBadgingService;
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment;
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment_MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component for the application scope. Bindings held here come either from Provider fields
 * or from the two dependency components. Every member-injection method below writes straight into
 * fields of the instance it is given.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  /**
   * These Provider fields are not final. Each one must be assigned before any accessor or inject
   * method reads it, or the get() call throws NullPointerException.
   */
  private Provider<EstimateRepository> createEstimateNetworkClientRetrofitDelegateProvider;

  private Provider<PaymentsBadgingService> paymentsBadgingServiceProvider;

  private Provider<PayPalBadgingService> payPalBadgingServiceProvider;

  private Provider<ReportsBadgingService> reportsBadgingServiceProvider;

  private Provider<ClientRepository> clientRepositoryProvider;

  private Provider<ItemTotalCalculator> provideItemTotalCalculatorProvider;

  private Provider<DocumentShareRepository> createDocumentShareRepositoryProvider;

  private Provider<ItemService> createItemsServiceProvider;

  private Provider<FinancingBadgingService> financingBadgingServiceProvider;

  private Provider<DocumentService> provideDocumentServiceProvider;

  private Provider<LicenseAndWebBadgingService> licenseAndWebBadgingServiceProvider;

  private Provider<SectionsSettingBadgingService> sectionsSettingBadgingServiceProvider;

  private Provider<QuickbooksBadgeService> quickbooksBadgeServiceProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createDueInvoiceListRepositoryProvider;

  private Provider<TransactionRepository> provideTransactionRepositoryProvider;

  private Provider<BrareliaProEliteSettingBadgingService> brareliaProEliteSettingBadgingServiceProvider;

  private Provider<AuthenticationService> providesAuthenticationServiceProvider;

  private Provider<DataImportService> dataImportServiceProvider;
  
  /**
   * The dependency components and the module are fixed for the life of this component, so every
   * binding taken from them always comes from the same instances.
   */
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  private final DocumentModule documentModule;

  /**
   * Each call goes back to the provider. Repeated calls return the same object only if that
   * binding is scoped.
   */
  @Override
  public PagingListRepository<DocumentList.Item> dueInvoiceListRepository() {
    return createDueInvoiceListRepositoryProvider.get();
  }

  /**
   * The badge accessors expose the concrete badging services only through the BadgingService
   * interface, so callers cannot reach type-specific methods.
   */
  @Override
  public BadgingService documentSectionBadgingService() {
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
    return paymentsBadgingServiceProvider.get();
  }

  @Override
  public BadgingService payPalBadgeService() {
    return payPalBadgingServiceProvider.get();
  }

  @Override
  public BadgingService qbBadgeService() {
    return quickbooksBadgeServiceProvider.get();
  }

  /**
   * The Gson is built on every call, using the module instance and both envelope type adapter
   * factories from the data component. A null from either factory method fails here with
   * NullPointerException before any Gson is created.
   */
  @Override
  public Gson provideDraftDocumentGson() {
    return DocumentModule_ProvideDraftDocumentGsonFactory
        .provideDraftDocumentGson(
            documentModule,
            Preconditions.checkNotNull(dataComponent.resourceListEnvelopeTypeAdapterFactory(),
            "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(dataComponent.resourceEnvelopeTypeAdapterFactory(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The aggregate takes all eight badging services as positional arguments. Their order must match
   * the factory's parameter list, and adding a badge here needs a matching parameter there. The
   * same Providers back the single-badge accessors above.
   */
  @Override
  public BadgingService settingsBadgeService() {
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
    return licenseAndWebBadgingServiceProvider.get();
  }

  @Override
  public BadgingService reportsBadging() {
    return reportsBadgingServiceProvider.get();
  }

  @Override
  public TransactionRepository provideTransactionRepository() {
    return provideTransactionRepositoryProvider.get();
  }

  /**
   * A new subcomponent is created on every call. Any state it holds is not shared with instances
   * returned by earlier calls.
   */
  @Override
  public FinancingBrochureComponent financingBrochureFragment() {
    return new FinancingBrochureComponentImpl();
  }

  /**
   * The device comes from the same data component method that BrareliaApplication uses.
   */
  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectDevice(instance,
        Preconditions.checkNotNull(dataComponent.device(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Members are set in the order written. If a dependency method returns null partway through,
   * checkNotNull throws and the members set before that point stay injected. The error service
   * here comes from errorService2(), while the fragments below take it from the data component.
   */
  private BrareliaApplication injectBrareliaApplication(BrareliaApplication instance) {
    BrareliaApplication_MembersInjector.injectPreferences(instance,
        Preconditions.checkNotNull(dataComponent.preferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    BrareliaApplication_MembersInjector.injectNotificationSender(instance, notificationSender());
    BrareliaApplication_MembersInjector.injectAnalyticsTrackingService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    BrareliaApplication_MembersInjector.injectAuthService(instance, providesAuthenticationServiceProvider.get());
    BrareliaApplication_MembersInjector.injectDeviceClient(instance,
        Preconditions.checkNotNull(dataComponent.deviceClient(),
        "Cannot return null from a non-@Nullable component method"));
    BrareliaApplication_MembersInjector.injectErrorService(instance, errorService2());
    BrareliaApplication_MembersInjector.injectDevice(instance,
        Preconditions.checkNotNull(dataComponent.device(),
        "Cannot return null from a non-@Nullable component method"));
    BrareliaApplication_MembersInjector.injectDataImportService(instance, dataImportServiceProvider.get());
    BrareliaApplication_MembersInjector.injectUriIdlingResource(instance,
        Preconditions.checkNotNull(dataComponent.uriIdlingResource(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The client repository comes from the same Provider as in the client list and email fragments.
   * They share one object only if that binding is scoped.
   */
  private ClientEditFragment injectClientEditFragment(ClientEditFragment instance) {
    ClientEditFragment_MembersInjector.injectClientRepository(instance, clientRepositoryProvider.get());
    ClientEditFragment_MembersInjector.injectAndroidContactsService(instance, androidContactsService());
    return instance;
  }

  /**
   * settingsService() is called once per injection, so each fragment receives whatever that call
   * returns.
   */
  private ContractEditFragment injectContractEditFragment(ContractEditFragment instance) {
    ContractEditFragment_MembersInjector.injectSettingsService(instance, settingsService());
    return instance;
  }

  /**
   * The error service here is read directly from the data component and is checked for null.
   */
  private ContractsListFragment injectContractsListFragment(ContractsListFragment instance) {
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

  /**
   * The background and main schedulers are separate data component methods, and each is checked
   * for null on its own. Swapping the two lines' sources would run work on the wrong thread.
   */
  private DocumentItemEditFragment injectDocumentItemEditFragment(DocumentItemEditFragment instance) {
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
    DocumentSettingsFragment_MembersInjector.injectSectionsBadgingService(instance, sectionsSettingBadgingServiceProvider.get());
    return instance;
  }

  /**
   * The member named for a user preference store receives dataComponent.preferenceStore().
   * DocumentSettingsFragment instead gets userPreferenceStore(). These are two distinct component
   * methods, so changing either source changes which store the fragment reads.
   */
  private EstimatePreviewContainerFragment injectEstimatePreviewContainerFragment(EstimatePreviewContainerFragment instance) {
    EstimatePreviewContainerFragment_MembersInjector.injectUserPreferenceStore(instance,
        Preconditions.checkNotNull(dataComponent.preferenceStore(),
        "Cannot return null from a non-@Nullable component method"));
    EstimatePreviewContainerFragment_MembersInjector.injectAnalyticsTrackingService(instance,
        Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Wired the same way as the estimate preview fragment, so any change to one should be made to
   * the other as well.
   */
  private InvoicePreviewContainerFragment injectInvoicePreviewContainerFragment(InvoicePreviewContainerFragment instance) {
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
    DocumentEmailFragment_MembersInjector.injectDocumentService(instance, provideDocumentServiceProvider.get());
    DocumentEmailFragment_MembersInjector.injectDocumentShareRepository(instance, createDocumentShareRepositoryProvider.get());
    DocumentEmailFragment_MembersInjector.injectEstimateRepository(instance, createEstimateNetworkClientRetrofitDelegateProvider.get());
    // getPaymentMethodViewModelUseCase() is called again further down for a second member. The two
    // members hold the same object only if that method returns a shared instance.
    DocumentEmailFragment_MembersInjector.injectGetPaymentMethodViewModelUseCase(instance, getPaymentMethodViewModelUseCase());
    DocumentEmailFragment_MembersInjector.injectPaymentOptionsRepository(instance,
        Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(),
        "Cannot return null from a non-@Nullable component method"));
    DocumentEmailFragment_MembersInjector.injectErrorService(instance,
        Preconditions.checkNotNull(dataComponent.errorService(),
        "Cannot return null from a non-@Nullable component method"));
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
    // Both userPreferenceStore() and preferenceStore() are injected into this fragment as separate
    // members, from two different component methods.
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
    // This is a second call to the same factory method as the payment-method member above, not a
    // reuse of that result.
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

}
