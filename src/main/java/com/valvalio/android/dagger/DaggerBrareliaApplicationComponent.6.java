package com.valvalio.android.dagger;
import com.valvalio.android.brarelia.activities.DummyLogoutActivity;
import com.valvalio.android.brarelia.activities.DummyLogoutActivity_MembersInjector;
import com.valvalio.android.brarelia.application.DataImportService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;
import com.valvalio.android.brarelia.domain.financing.FinancingRepository;
import com.valvalio.android.brarelia.domain.repository.TradeRepository;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.time.WallClock;
import com.valvalio.android.brarelia.lib.StrongPasswordValidator;
import com.valvalio.android.brarelia.presentation.controllers.BrareliaPayPalBottomSheetActivity;
import com.valvalio.android.brarelia.presentation.controllers.BrareliaPayPalBottomSheetActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.PrintFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.PrintFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity;
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationContract$View;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragment;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragmentComponent;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationPresenter;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome.WelcomeFragment;
import com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome.WelcomeFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment;
import com.valvalio.android.brarelia.presentation.controllers.payment.tutorial.PaymentTutorialFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsContract$View;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsPresenter;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerSettingsComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity;
import com.valvalio.android.brarelia.presentation.controllers.settings.help.SolvvyHelpActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.preferences.PreferencesFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.tax.TaxEditDialogFragment;
import com.valvalio.android.brarelia.presentation.controllers.tax.TaxEditDialogFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment;
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment_MembersInjector;
import com.valvalio.android.brarelia.utils.services.BecomeUserReceiver;
import com.valvalio.android.brarelia.utils.services.BecomeUserReceiver_MembersInjector;
import com.valvalio.android.brarelia.utils.services.KeyboardService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements BrareliaApplicationComponent by filling in the members of activities, fragments and
 * receivers, and by hosting per-screen subcomponents for registration and homeowner financing
 * settings. Each dependency comes from one of three places: dataComponent, analyticsComponent or
 * one of the provider fields.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  /**
   * These provider fields are not final and are read with get() on every injection. Each must be
   * assigned before any inject method runs, or that call throws NullPointerException. Whether
   * get() returns a shared or a fresh object depends on how the provider was built, not on this
   * class.
   */
  private Provider<ItemService> createItemsServiceProvider;

  private Provider<DocumentShareRepository> createDocumentShareRepositoryProvider;

  private Provider<ClientRepository> clientRepositoryProvider;

  private Provider<AuthenticationService> providesAuthenticationServiceProvider;

  private Provider<DataImportService> dataImportServiceProvider;

  private Provider<WallClock> providesTimeProvider;

  private Provider<TradeRepository> provideTradeRepositoryProvider;

  private Provider<FinancingRepository> provideFinancingRepositoryProvider;

  /**
   * These two fields are final, so they are fixed for the life of this component. Every inject
   * method and subcomponent calls into them directly, so a null here fails at the first injection
   * that uses it.
   */
  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  /**
   * Sets each injectable member on the given instance in place and returns that same instance.
   * Steps run in order and none is rolled back, so a failure partway leaves the fragment with only
   * the earlier fields set.
   */
  private DocumentItemListFragment injectDocumentItemListFragment(DocumentItemListFragment instance) {
    DocumentItemListFragment_MembersInjector.injectService(instance, createItemsServiceProvider.get());
    DocumentItemListFragment_MembersInjector.injectDocumentEditService(instance, documentEditService());
    // Component dependencies are re-read on every injection and never cached here. A null from
    // dataComponent or analyticsComponent fails at this point with a NullPointerException carrying
    // the message below.
    DocumentItemListFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    DocumentItemListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentItemListFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(dataComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    DocumentItemListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentSmsFragment injectDocumentSmsFragment(DocumentSmsFragment instance) {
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
    // The same authentication provider also feeds BecomeUserReceiver, DummyLogoutActivity and the
    // registration presenter. Each call to get() happens at injection time, not when this
    // component is created.
    InitializationActivity_MembersInjector.injectAuthService(instance, providesAuthenticationServiceProvider.get());
    InitializationActivity_MembersInjector.injectDataImportService(instance, dataImportServiceProvider.get());
    InitializationActivity_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    InitializationActivity_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    InitializationActivity_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    InitializationActivity_MembersInjector.injectErrorService(instance, errorService2());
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
    SolvvyHelpActivity_MembersInjector.injectUserRepository(instance, Preconditions.checkNotNull(dataComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
    SolvvyHelpActivity_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private BecomeUserReceiver injectBecomeUserReceiver(BecomeUserReceiver instance) {
    BecomeUserReceiver_MembersInjector.injectUserContext(instance, Preconditions.checkNotNull(dataComponent.userContext(), "Cannot return null from a non-@Nullable component method"));
    BecomeUserReceiver_MembersInjector.injectAuthenticationService(instance, providesAuthenticationServiceProvider.get());
    return instance;
  }

  private DummyLogoutActivity injectDummyLogoutActivity(DummyLogoutActivity instance) {
    DummyLogoutActivity_MembersInjector.injectAuthService(instance, providesAuthenticationServiceProvider.get());
    return instance;
  }

  private BrareliaPayPalBottomSheetActivity injectBrareliaPayPalBottomSheetActivity(BrareliaPayPalBottomSheetActivity instance) {
    BrareliaPayPalBottomSheetActivity_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Holds only the view and lifecycle scope supplied for one screen. Every other presenter
   * dependency is fetched from the enclosing component at the moment the presenter is created.
   */
  private final class HomeownerSettingsComponentImpl implements HomeownerSettingsComponent {
    private final HomeownerFinancingSettingsContract$View view;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private HomeownerSettingsComponentImpl(HomeownerFinancingSettingsContract$View viewParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.view = viewParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    }

    /**
     * The constructor is positional, so arguments must stay in its parameter order. The
     * main-thread scheduler is passed in two separate positions, and both receive the same
     * dataComponent value. A new presenter is built on every call, bound to the view and lifecycle
     * scope held by this component.
     */
    private HomeownerFinancingSettingsPresenter homeownerFinancingSettingsPresenter() {      return new HomeownerFinancingSettingsPresenter(view, provideFinancingRepositoryProvider.get(), Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    }

  }

  /**
   * Neither this builder nor the components below are static inner classes. Each keeps a reference
   * to this application component and reads its providers, dataComponent and analyticsComponent
   * directly, so the outer instance stays reachable for as long as a subcomponent is referenced.
   */
  private final class RegistrationFragmentComponentBuilder implements RegistrationFragmentComponent.Builder {
    private RegistrationContract$View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private KeyboardService keyboardService;

    private StrongPasswordValidator strongPasswordValidator;

    @Override
    public RegistrationFragmentComponentBuilder view(RegistrationContract$View view) {
      // Null is rejected immediately with a NullPointerException rather than at build(). Calling a
      // setter again replaces the earlier value.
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
      // Rejects any of the four values left unset with an IllegalStateException naming the missing
      // type. The checks run in the order below, so only the first missing value is reported.
      Preconditions.checkBuilderRequirement(view, RegistrationContract$View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(keyboardService, KeyboardService.class);
      Preconditions.checkBuilderRequirement(strongPasswordValidator, StrongPasswordValidator.class);
      // Each build() yields a new component sharing the same four references. The builder can be
      // reused, and a later setter call affects only later builds.
      return new RegistrationFragmentComponentImpl(view, lifecycleScopeProvider, keyboardService, strongPasswordValidator);
    }
  }

  private final class RegistrationFragmentComponentImpl implements RegistrationFragmentComponent {
    private final RegistrationContract$View view;

    private final StrongPasswordValidator strongPasswordValidator;

    private final KeyboardService keyboardService;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private RegistrationFragmentComponentImpl(RegistrationContract$View viewParam, LifecycleScopeProvider<?> lifecycleScopeProviderParam, KeyboardService keyboardServiceParam, StrongPasswordValidator strongPasswordValidatorParam) {
      this.view = viewParam;
      this.strongPasswordValidator = strongPasswordValidatorParam;
      this.keyboardService = keyboardServiceParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    }

    /**
     * Builds a new presenter per call. injectRegistrationFragment calls this once per fragment, so
     * each fragment gets its own presenter tied to this component's view and scope. The
     * authentication service comes from the outer provider, while the validator and keyboard
     * service come from the builder.
     */
    private RegistrationPresenter registrationPresenter() {      return new RegistrationPresenter(view, Preconditions.checkNotNull(dataComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), providesAuthenticationServiceProvider.get(), strongPasswordValidator, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), keyboardService, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(dataComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.experiment(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(RegistrationFragment registrationFragment) {
      // The instance returned by injectRegistrationFragment is discarded, because all fields are
      // set on the fragment in place.
      injectRegistrationFragment(registrationFragment);
    }

    private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
      // Steps run in order. If building the presenter throws, the trade repository and error
      // service are already set on the fragment.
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
}
