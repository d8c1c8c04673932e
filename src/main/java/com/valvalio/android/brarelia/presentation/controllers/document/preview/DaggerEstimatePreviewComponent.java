/*
 * Builds the dependency graph for the estimate preview screen. A Builder takes the parent
 * application component, the view, the document's id and number, a lifecycle scope provider and
 * SharedPreferences, and build() adds a DocumentSyncModule of its own. inject() fills the
 * fragment's fields and builds a new presenter, PrintService, BannerPresenter and sync network
 * client on each call. The presenter is constructed first and then gets one more field by
 * injection, and the fragment's fields are set through two injector classes in turn. Values from
 * the parent component are null-checked at use, so a null from the parent becomes an immediate
 * NullPointerException.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import android.content.SharedPreferences;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.platform.PrintService;
import com.valvalio.android.brarelia.domain.document.sync.DocumentSyncModule;
import com.valvalio.android.brarelia.domain.document.sync.DocumentSyncModule_ProvideEstimateSyncNetworkClientFactory;
import com.valvalio.android.brarelia.domain.document.sync.EstimateSyncNetworkClient;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerEstimatePreviewComponent implements EstimatePreviewComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final SharedPreferences sharedPreferences;

  private final DocumentPreviewContract.View view;

  // Boxed so the Builder can tell a never-set id (null) from a set one; after build() it is never
  // null.
  private final Long docId;

  private final String docNumber;

  // Created in build() rather than supplied, so each component owns its own instance; it is used
  // only to make the estimate sync network client.
  private final DocumentSyncModule documentSyncModule;

  private DaggerEstimatePreviewComponent(DocumentSyncModule documentSyncModuleParam,
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      DocumentPreviewContract.View viewParam, Long docIdParam, String docNumberParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      SharedPreferences sharedPreferencesParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.docId = docIdParam;
    this.docNumber = docNumberParam;
    this.documentSyncModule = documentSyncModuleParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.sharedPreferences = sharedPreferencesParam;
  }

  public static EstimatePreviewComponent.Builder builder() {
    return new Builder();
  }

  // Creates a new PrintService that needs only the analytics service; it runs once per fragment
  // injection.
  private PrintService printService() {
    return new PrintService(Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  // Calls the module's provider method through its static factory, passing the parent's REST
  // adapter. Nothing is cached, so each presenter gets its own client.
  private EstimateSyncNetworkClient estimateSyncNetworkClient() {
    return DocumentSyncModule_ProvideEstimateSyncNetworkClientFactory.provideEstimateSyncNetworkClient(documentSyncModule, Preconditions.checkNotNull(brareliaApplicationComponent.restAdapter(), "Cannot return null from a non-@Nullable component method"));
  }

  // Constructs the presenter with twenty-one positional arguments and then runs member injection
  // on the result. Here the main scheduler comes before the background scheduler, the reverse of
  // the BannerPresenter call below, so this order must follow the constructor's parameter list
  // exactly.
  private EstimatePreviewPresenter estimatePreviewPresenter() {
    return injectEstimatePreviewPresenter(EstimatePreviewPresenter_Factory.newInstance(view, docId, docNumber, Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentService(), "Cannot return null from a non-@Nullable component method"), estimateSyncNetworkClient(), Preconditions.checkNotNull(brareliaApplicationComponent.documentStatusRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.quickbooksSyncRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.providePaymentsProviderService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), sharedPreferences, Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method")));
  }

  // Builds a new banner presenter from fifteen objects supplied by the parent: the context,
  // paymentsRequired, nine banner-logic objects, a link handler, both schedulers and analytics.
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(EstimatePreviewFragment estimatePreviewFragment) {
    injectEstimatePreviewFragment(estimatePreviewFragment);
  }

  // Sets saveDocumentUseCase only after the constructor has returned, so the presenter's
  // constructor cannot use that field; anything that needs it must run later.
  private EstimatePreviewPresenter injectEstimatePreviewPresenter(
      EstimatePreviewPresenter instance) {
    DocumentPreviewPresenter_MembersInjector.injectSaveDocumentUseCase(instance, Preconditions.checkNotNull(brareliaApplicationComponent.saveDocumentUseCase(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Fills fields through DocumentPreviewFragment_MembersInjector first (error service, print
  // service, presenter), then through EstimatePreviewFragment_MembersInjector (banner presenter,
  // both schedulers, preference store). The error service comes straight from the parent here
  // rather than being built locally. If building the presenter fails, the error and print services
  // are already set but the later fields are not.
  private EstimatePreviewFragment injectEstimatePreviewFragment(
      EstimatePreviewFragment instance) {
    DocumentPreviewFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    DocumentPreviewFragment_MembersInjector.injectPrintService(instance, printService());
    DocumentPreviewFragment_MembersInjector.injectPresenter(instance, estimatePreviewPresenter());
    EstimatePreviewFragment_MembersInjector.injectInjectedBannerPresenter(instance, bannerPresenter());
    EstimatePreviewFragment_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    EstimatePreviewFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    EstimatePreviewFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements EstimatePreviewComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private SharedPreferences sharedPreferences;

    private DocumentPreviewContract.View view;

    private Long docId;

    private String docNumber;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(DocumentPreviewContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * The primitive long is boxed before the null check, so this check cannot fail. The check in
     * build() only catches a builder where this setter was never called. For example, docId(42)
     * stores Long 42, while omitting the call leaves null and build() throws
     * IllegalStateException.
     */
    @Override
    public Builder docId(long docId) {
      this.docId = Preconditions.checkNotNull(docId);
      return this;
    }

    /**
     * A null number is rejected here with a NullPointerException, before build() is reached.
     */
    @Override
    public Builder docNumber(String docNumber) {
      this.docNumber = Preconditions.checkNotNull(docNumber);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder sharedPreferences(SharedPreferences sharedPreferences) {
      this.sharedPreferences = Preconditions.checkNotNull(sharedPreferences);
      return this;
    }

    /**
     * Verifies all six inputs, throwing IllegalStateException for the first unset one in the order
     * listed, then passes them along with a new DocumentSyncModule. The module has no setter.
     */
    @Override
    public EstimatePreviewComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, DocumentPreviewContract.View.class);
      Preconditions.checkBuilderRequirement(docId, Long.class);
      Preconditions.checkBuilderRequirement(docNumber, String.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(sharedPreferences, SharedPreferences.class);
      return new DaggerEstimatePreviewComponent(new DocumentSyncModule(), brareliaApplicationComponent, view, docId, docNumber, lifecycleScopeProvider, sharedPreferences);
    }
  }
}
