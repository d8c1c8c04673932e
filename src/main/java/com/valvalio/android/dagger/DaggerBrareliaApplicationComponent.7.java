package com.valvalio.android.dagger;
import com.valvalio.android.changeorders.SignatureData;
import com.valvalio.android.brarelia.dagger.DataComponent;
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
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.signatures.SignaturesPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditComponent;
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
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.FinancingBadgingService;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingActivity;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingActivity_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsContract;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingShareFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingShareFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerSettingsComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroContract;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroPresenter;
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root component whose inner subcomponent classes are non-static, so each one reads the analytics
 * and data components and the shared providers of the instance that created it.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  private final AnalyticsComponent analyticsComponent;
  private final DataComponent dataComponent;

  /**
   * These two providers are not final; they must be assigned before any subcomponent calls get()
   * on them, or injection fails with a NullPointerException.
   */
  private Provider<SectionsPolicy> sectionsPolicyProvider;
  private Provider<FinancingBadgingService> financingBadgingServiceProvider;

  /**
   * Collects the inputs for a HomeownerSettingsComponent. Both setters must be called before
   * build().
   */
  private final class HomeownerSettingsComponentBuilder implements HomeownerSettingsComponent.Builder {
    private HomeownerFinancingSettingsContract.View view;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public HomeownerSettingsComponentBuilder view(
        HomeownerFinancingSettingsContract.View view) {
      // A null view is rejected at once, so a missing value shows up here rather than later during
      // injection.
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
      // build() throws if a setter was never called, so leaving one out fails at construction time
      // rather than inside the component.
      Preconditions.checkBuilderRequirement(view, HomeownerFinancingSettingsContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new HomeownerSettingsComponentImpl(view, lifecycleScopeProvider);
    }
  }

  private final class HomeownerSettingsComponentImpl implements HomeownerSettingsComponent {
    /**
     * Both inputs are still required by the builder, even though this constructor keeps neither of
     * them.
     */
    private HomeownerSettingsComponentImpl(
        HomeownerFinancingSettingsContract.View view,
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
    }

    @Override
    public void inject(HomeownerFinancingSettingsFragment fragment) {
      injectHomeownerFinancingSettingsFragment(fragment);
    }

    /**
     * Fills the fragment's tracking service, error service and presenter in that order, and
     * returns the same instance it was given.
     */
    private HomeownerFinancingSettingsFragment injectHomeownerFinancingSettingsFragment(
        HomeownerFinancingSettingsFragment instance) {
      // The dependency methods are declared non-null, so a null result throws here with this
      // message instead of being stored in the fragment.
      HomeownerFinancingSettingsFragment_MembersInjector.injectTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingSettingsFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingSettingsFragment_MembersInjector.injectPresenter(instance, homeownerFinancingSettingsPresenter());
      return instance;
    }
  }

  /**
   * Builder for the intro screen. The view is its only input and is required.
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

  private final class HomeownerFinancingIntroComponentImpl implements HomeownerFinancingIntroComponent {
    private final HomeownerFinancingIntroContract.View view;

    /**
     * The view is kept so that every intro presenter built by this component is bound to the same
     * view.
     */
    private HomeownerFinancingIntroComponentImpl(HomeownerFinancingIntroContract.View view) {
      this.view = view;
    }

    /**
     * Returns a new presenter on each call; nothing is cached, so each injected fragment gets its
     * own instance.
     */
    private HomeownerFinancingIntroPresenter homeownerFinancingIntroPresenter() {
      return new HomeownerFinancingIntroPresenter(view, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(HomeownerFinancingIntroFragment fragment) {
      injectHomeownerFinancingIntroFragment(fragment);
    }

    /**
     * The presenter is built last, after the tracking and error services have been set on the
     * fragment.
     */
    private HomeownerFinancingIntroFragment injectHomeownerFinancingIntroFragment(
        HomeownerFinancingIntroFragment instance) {
      HomeownerFinancingIntroFragment_MembersInjector.injectTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingIntroFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(dataComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
      HomeownerFinancingIntroFragment_MembersInjector.injectPresenter(instance, homeownerFinancingIntroPresenter());
      return instance;
    }
  }

  /**
   * Takes no inputs, so build() cannot fail on missing values.
   */
  private final class HomeownerComponentBuilder implements HomeownerComponent.Builder {

    @Override
    public HomeownerComponent build() {
      return new HomeownerComponentImpl();
    }
  }

  /**
   * One component serves both the share fragment and the activity. They share no state beyond what
   * the outer component provides.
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
      HomeownerFinancingShareFragment_MembersInjector.injectTrackingService(instance, Preconditions.checkNotNull(analyticsComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
      return instance;
    }

    private HomeownerFinancingActivity injectHomeownerFinancingActivity(
        HomeownerFinancingActivity instance) {
      HomeownerFinancingActivity_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(dataComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
      // Taken from the outer component's shared provider rather than built here, so any scoping on
      // that provider applies to the activity too.
      HomeownerFinancingActivity_MembersInjector.injectFinancingBadgeService(instance, financingBadgingServiceProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for document editing. Each presenter method below builds a new instance on every
   * call, so asking for the same binding twice gives two separate presenters.
   */
  private final class DocEditComponentImpl implements DocEditComponent {
    private final DocEditModule docEditModule;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private final DocEditContract.View view;

    private final DocumentEditContract.BaseContainerView containerView;

    /**
     * Parameters are stored as given. Nothing here checks them for null; that is left to whatever
     * creates this component.
     */
    private DocEditComponentImpl(DocEditModule docEditModuleParam,
        DocEditContract.View viewParam,
        DocumentEditContract.BaseContainerView containerViewParam,
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.containerView = containerViewParam;
      this.docEditModule = docEditModuleParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
      this.view = viewParam;
    }

    private ClientPresenter clientPresenter() {
      return new ClientPresenter(containerView);
    }

    /**
     * The concrete presenter is created first and then passed through the module method, which
     * supplies the BasePresenter<ClientData> binding. The same two-step pattern repeats for every
     * section below.
     */
    private DocumentEditContract.BasePresenter<ClientData> basePresenterOfClientData() {
      return DocEditModule_ClientPresenterFactory.clientPresenter(docEditModule, clientPresenter());
    }

    private ContractPresenter contractPresenter() {
      return new ContractPresenter(containerView);
    }

    private DocumentEditContract.BasePresenter<ContractData> basePresenterOfContractData() {
      return DocEditModule_ContractPresenterFactory.contractPresenter(docEditModule, contractPresenter());
    }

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
      // Receives the main-thread scheduler before the background one. paymentsPresenter() uses a
      // different order, so arguments must follow each constructor exactly.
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
      // Line items and sectioned line items both pull from the same shared provider. Whether they
      // receive one policy instance or two depends on how that provider is scoped.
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
      // Arguments follow the constructor's declared order: background scheduler second and
      // main-thread scheduler fifth. Every value taken from the data component is null-checked
      // before the presenter is built.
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

    /**
     * Builds a new use case on each call from the payments repository, the user settings
     * repository and the user preference store, each null-checked first.
     */
    private PayPalSetupCompleteUseCase payPalSetupCompleteUseCase() {
      return new PayPalSetupCompleteUseCase(Preconditions.checkNotNull(dataComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(dataComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
    }

  }
}
