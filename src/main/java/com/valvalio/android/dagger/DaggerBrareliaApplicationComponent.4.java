package com.valvalio.android.dagger;
import android.content.Context;

import com.google.gson.Gson;
import com.valvalio.android.AuthenticatedApplication;
import com.valvalio.android.brarelia.activities.DummyLogoutActivity;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.billing.GetActiveSubscriptionUseCase;
import com.valvalio.android.brarelia.domain.document.ItemTotalCalculator;
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentList;
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.tos.ShowTermsOfServiceUseCase;
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;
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
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.DocumentUsageLimitBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceBrareliaRewardsBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.InvoiceOverdueBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaEliteIntroBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.BrareliaProQBUpgradeBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.PaymentsRequiredBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaProEliteBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsBrareliaRewardsBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.banner.usecases.SettingsUsageLimitBannerLogic;
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment;
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment;
import com.valvalio.android.brarelia.utils.services.BecomeUserReceiver;
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase;
import com.valvalio.android.payments.usecases.PayPalIntroUseCase;
import com.valvalio.android.payments.usecases.PayPalToggleStateUseCase;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Wires the application-wide object graph behind BrareliaApplicationComponent. Most bindings are read
 * straight from dataComponent, and analytics comes from analyticsComponent. The rest are served by
 * the Provider fields below. No getter here caches its result; whether repeated calls share an
 * instance depends on the Provider or on dataComponent.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  /**
   * Source of nearly every binding exposed here. It is final, so a component instance stays tied
   * to one data graph for its whole life.
   */
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  /**
   * The Provider fields are not final and start as null. Each must be assigned before its getter
   * or consumer runs, or that call throws NullPointerException.
   */
  private Provider<ItemTotalCalculator> provideItemTotalCalculatorProvider;

  private Provider<EstimateRepository> createEstimateNetworkClientRetrofitDelegateProvider;

  private Provider<WallClock> providesTimeProvider;

  /**
   * The next four fields share the type PagingListRepository<DocumentList.Item> and differ only by
   * name. Swapping two of them compiles but serves the wrong list, so keep each field paired with
   * the getter of the same name.
   */
  private Provider<PagingListRepository<DocumentList.Item>> createEstimateListRepositoryProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createInvoiceListRepositoryProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createDueInvoiceCardRepositoryProvider;

  private Provider<PagingListRepository<DocumentList.Item>> createAllInvoiceCardRepositoryProvider;

  private Provider<InvoiceOverdueBannerLogic> invoiceOverdueBannerLogicProvider;

  private Provider<GetActiveSubscriptionUseCase> getActiveSubscriptionUseCaseProvider;

  private Provider<InvoiceBrareliaRewardsBannerLogic> invoiceBrareliaRewardsBannerLogicProvider;

  private Provider<BrareliaEliteIntroBannerLogic> brareliaEliteIntroBannerLogicProvider;

  private Provider<BrareliaProBannerLogic> brareliaProBannerLogicProvider;

  private Provider<BrareliaProQBUpgradeBannerLogic> brareliaProQBUpgradeBannerLogicProvider;

  private Provider<PaymentsRequiredBannerLogic> paymentsRequiredBannerLogicProvider;

  private Provider<PaymentsProviderService> paymentsProviderServiceProvider;

  private Provider<ShowTermsOfServiceUseCase> showTermsOfServiceUseCaseProvider;

  private Provider<DocumentUsageLimitBannerLogic> documentUsageLimitBannerLogicProvider;

  private Provider<SettingsUsageLimitBannerLogic> settingsUsageLimitBannerLogicProvider;

  private Provider<SettingsBrareliaProEliteBannerLogic> settingsBrareliaProEliteBannerLogicProvider;

  private Provider<SettingsBrareliaRewardsBannerLogic> settingsBrareliaRewardsBannerLogicProvider;

  @Override
  public GetActiveSubscriptionUseCase getActiveSubscriptionUseCase() {
    return getActiveSubscriptionUseCaseProvider.get();
  }

  /**
   * Builds a new use case on every call, so callers never share one instance. Constructor
   * arguments are positional; keep them in the constructor's parameter order.
   */
  @Override
  public GetPaymentMethodViewModelUseCase getPaymentMethodViewModelUseCase() {
    // Each checkNotNull throws NullPointerException carrying the given message if dataComponent
    // returns null. This method therefore never passes a null dependency and never returns null.
    return new GetPaymentMethodViewModelUseCase(Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public BrareliaProUseCase brareliaProUseCase() {
    return Preconditions.checkNotNull(dataComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Builds a new PayPalIntroUseCase per call from five dataComponent bindings, each checked for
   * null before construction.
   */
  @Override
  public PayPalIntroUseCase payPalIntroUseCase() {
    return new PayPalIntroUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentsProviderAccountRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The argument order here (payments, payment options, user settings, experiment, document
   * detail) differs from the other payment use cases. Match it to this constructor, not to its
   * neighbours.
   */
  @Override
  public PayPalToggleStateUseCase payPalToggleStateUseCase() {
    return new PayPalToggleStateUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public PaymentsProviderService providePaymentsProviderService() {
    return paymentsProviderServiceProvider.get();
  }

  /**
   * Draws on all three sources: dataComponent for repositories, user and errors,
   * analyticsComponent for tracking, and this component's own estimate Provider. The estimate
   * argument comes from get() without a null check, unlike the others.
   */
  @Override
  public SaveDocumentUseCase saveDocumentUseCase() {
    return new SaveDocumentUseCase(Preconditions.checkNotNull(dataComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), createEstimateNetworkClientRetrofitDelegateProvider.get(), Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public ShowTermsOfServiceUseCase showTermsOfServiceUseCase() {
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

  /**
   * Each call returns a new subcomponent builder, so state set on one builder never leaks into
   * another caller's subcomponent.
   */
  @Override
  public DocumentClientEditComponent.Builder documentClientEditComponentBuilder() {
    return new DocumentClientEditComponentBuilder();
  }

  @Override
  public DocEditComponent.Builder documentEditComponentBuilder() {
    return new DocEditComponentBuilder();
  }

  @Override
  public Gson provideGsonIn() {
    return Preconditions.checkNotNull(dataComponent.gsonIn(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public HomeownerComponent.Builder homeownerComponentBuilder() {
    return new HomeownerComponentBuilder();
  }

  @Override
  public HomeownerFinancingIntroComponent.Builder homeownerIntroComponentBuilder() {
    return new HomeownerFinancingIntroComponentBuilder();
  }

  @Override
  public HomeownerSettingsComponent.Builder homeownerSettingsComponentBuilder() {
    return new HomeownerSettingsComponentBuilder();
  }

  @Override
  public InvoiceOverdueBannerLogic invoiceOverdueBannerLogic() {
    return invoiceOverdueBannerLogicProvider.get();
  }

  /**
   * Returns whatever the calculator Provider yields. Whether that is one shared instance or a new
   * one per call is decided by the Provider, not here.
   */
  @Override
  public ItemTotalCalculator itemTotal() {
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

  /**
   * A new LinkHandler per call, built from the application context and the experiment binding.
   * Both are null-checked first.
   */
  @Override
  public LinkHandler linkHandler() {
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

  /**
   * Three getters return PreferenceStore: this one, perDocPreferenceStore and userPreferenceStore.
   * Each reads a different dataComponent binding of the same type, so a swapped call still
   * compiles but reads or writes the wrong store.
   */
  @Override
  public PreferenceStore preferenceStore() {
    return Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public RegistrationFragmentComponent.Builder registrationFragmentComponentBuilder() {
    return new RegistrationFragmentComponentBuilder();
  }

  @Override
  public Retrofit restAdapter() {
    return Preconditions.checkNotNull(dataComponent.restAdapter(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The clock comes from a local Provider rather than from dataComponent, so it is swapped with
   * the other Provider fields, not through the data graph.
   */
  @Override
  public WallClock wallClock() {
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
   * Every inject overload hands off to a matching private inject helper. The overload is picked by
   * the argument's static type, so a subclass passed as its parent type only gets the parent's
   * fields filled.
   */
  @Override
  public void inject(AboutFragment fragment) {
    injectAboutFragment(fragment);
  }

  /**
   * Injects the application object itself, so its fields are only usable after this call returns.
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
   * Receivers are injected like fragments and activities. The call must come before the receiver
   * reads any injected field.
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

  /**
   * Both scheduler getters return the same type. The background and main-thread schedulers are
   * told apart only by method name, so calling the wrong one compiles and runs work on the wrong
   * thread.
   */
  @Override
  public Scheduler backgroundThreadScheduler() {
    return Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public Scheduler mainThreadScheduler() {
    return Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Per-document store, distinct from the general and per-user stores above even though all three
   * share one type.
   */
  @Override
  public PreferenceStore perDocPreferenceStore() {
    return Preconditions.checkNotNull(dataComponent.perDocPreferenceStore(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PreferenceStore userPreferenceStore() {
    return Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The four list-repository getters below each read their own Provider. The generic type cannot
   * tell estimate, invoice, due-card and all-card lists apart.
   */
  @Override
  public PagingListRepository<DocumentList.Item> estimateListRepository() {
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
    return createAllInvoiceCardRepositoryProvider.get();
  }
}
