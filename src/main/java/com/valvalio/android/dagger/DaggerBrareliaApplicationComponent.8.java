package com.valvalio.android.dagger;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.DocumentTotalCalculator;
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository;
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository;
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository;
import com.valvalio.android.brarelia.domain.financing.FinancingRepository;
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderService;
import com.valvalio.android.brarelia.infrastructure.media.PdfService;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditContract$View;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.EstimateEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.InvoiceEditPresenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract$BaseContainerView;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditComponent;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract$Presenter;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract$View;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule;
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditModule_PresenterFactory;
import com.valvalio.android.brarelia.presentation.controllers.settings.core.WebPdfFragment_MembersInjector;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureComponent;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureFragment;
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureFragment_MembersInjector;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Wires the document edit, client edit and financing brochure screens from two parent components.
 * Values from dataComponent and analyticsComponent are fetched on every request, and each one is
 * null-checked so a null result fails right away with a NullPointerException.
 */
public final class DaggerBrareliaApplicationComponent implements BrareliaApplicationComponent {
  /**
   * These Provider fields are not final and are read with get() during injection. They must be
   * assigned before any subcomponent injects, or that injection throws a NullPointerException.
   */
  private Provider<FinancingRepository> provideFinancingRepositoryProvider;

  private Provider<PdfService> providePdfServiceProvider;

  private Provider<ClientRepository> clientRepositoryProvider;

  private Provider<AttachmentsRepository> providesAttachmentsRepositoryProvider;

  private Provider<EstimateRepository> createEstimateNetworkClientRetrofitDelegateProvider;

  private Provider<PaymentsProviderService> paymentsProviderServiceProvider;

  private Provider<DocumentTotalCalculator> provideDocumentTotalCalculatorProvider;

  private Provider<SectionsPolicy> sectionsPolicyProvider;

  private final DataComponent dataComponent;

  private final AnalyticsComponent analyticsComponent;

  /**
   * Collects the three runtime inputs for one document edit screen. Each setter rejects null at
   * once and returns this so calls can be chained.
   */
  private final class DocEditComponentBuilder implements DocEditComponent.Builder {
    private DocEditContract$View view;

    private DocumentEditContract$BaseContainerView containerView;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DocEditComponentBuilder view(DocEditContract$View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public DocEditComponentBuilder containerView(
        DocumentEditContract$BaseContainerView containerViewParam) {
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
      // Each requirement throws IllegalStateException naming the missing type if its setter was
      // never called, so build() cannot produce a half-configured component.
      Preconditions.checkBuilderRequirement(view, DocEditContract$View.class);
      Preconditions.checkBuilderRequirement(
          containerView, DocumentEditContract$BaseContainerView.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      // A new DocEditModule is created on every build, so module state is never shared between two
      // edit screens.
      return new DocEditComponentImpl(new DocEditModule(), view, containerView, lifecycleScopeProvider);
    }
  }

  private final class DocumentClientEditComponentBuilder
        implements DocumentClientEditComponent.Builder {
    private DocumentClientEditContract$View view;

    /**
     * Kept boxed so that null can mean "setter not called" and build() can detect it. A primitive
     * boolean would silently default to false.
     */
    private Boolean paymentsOnboarded;

    private String documentKey;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    @Override
    public DocumentClientEditComponentBuilder view(
        DocumentClientEditContract$View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public DocumentClientEditComponentBuilder paymentsOnboarded(boolean paymentsOnboardedParam) {
      // Boolean.valueOf never returns null, so this check always passes. The boxing is what
      // matters.
      this.paymentsOnboarded = Preconditions.checkNotNull(Boolean.valueOf(paymentsOnboardedParam));
      return this;
    }

    @Override
    public DocumentClientEditComponentBuilder documentKey(String documentKeyParam) {
      this.documentKey = Preconditions.checkNotNull(documentKeyParam);
      return this;
    }

    @Override
    public DocumentClientEditComponentBuilder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    /**
     * All four inputs are required. Omitting any of them makes build() throw IllegalStateException
     * instead of creating a presenter with a missing document key or flag.
     */
    @Override
    public DocumentClientEditComponent build() {
      Preconditions.checkBuilderRequirement(view, DocumentClientEditContract$View.class);
      Preconditions.checkBuilderRequirement(paymentsOnboarded, Boolean.class);
      Preconditions.checkBuilderRequirement(documentKey, String.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DocumentClientEditComponentImpl(
          view, paymentsOnboarded, documentKey, lifecycleScopeProvider);
    }
  }

  /**
   * Nothing here is cached. Every method that builds a presenter or use case creates a new object
   * on each call.
   */
  private final class DocEditComponentImpl implements DocEditComponent {
    private final DocEditContract$View view;

    private final DocEditModule docEditModule;

    private final LifecycleScopeProvider<?> lifecycleScopeProvider;

    private DocEditComponentImpl(
        DocEditModule docEditModuleParam,
        DocEditContract$View viewParam,
        DocumentEditContract$BaseContainerView containerView,
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.view = viewParam;
      this.docEditModule = docEditModuleParam;
      this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    }

    /**
     * The argument order must match the EstimateEditPresenter constructor exactly. The list
     * matches invoiceEditPresenter, so a new dependency has to be added to both in the same
     * position.
     */
    private EstimateEditPresenter estimateEditPresenter() {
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

    /**
     * This mirrors estimateEditPresenter argument for argument. Keep the two in step when either
     * constructor changes.
     */
    private InvoiceEditPresenter invoiceEditPresenter() {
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

    /**
     * Both the estimate and the invoice presenter are constructed each time this runs, and the
     * module method receives both along with the view.
     */
    private DocEditContract$Presenter presenter() {
      return DocEditModule_PresenterFactory.presenter(
          docEditModule, view, estimateEditPresenter(), invoiceEditPresenter());
    }

    /**
     * The passed fragment is filled in place. The return value of the helper is not used.
     */
    @Override
    public void inject(DocumentEditFragment fragment) {
      injectDocumentEditFragment(fragment);
    }

    /**
     * Fields are set one after another on the same instance. Any exception partway through leaves
     * the earlier fields already assigned.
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
      // settingsService(), documentEditService() and the use case methods are called once per
      // field. Whether separate fields share one instance depends on those methods, not on this
      // order.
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
      DocumentEditFragment_MembersInjector.injectDocumentEditService(
          instance, documentEditService());
      DocumentEditFragment_MembersInjector.injectSaveDocumentUseCase(
          instance, saveDocumentUseCase());
      DocumentEditFragment_MembersInjector.injectUpdatePaymentOptionsUseCase(
          instance, updatePaymentOptionsUseCase());
      DocumentEditFragment_MembersInjector.injectEstimateRepository(
          instance, createEstimateNetworkClientRetrofitDelegateProvider.get());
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
      DocumentEditFragment_MembersInjector.injectTotalsCalculator(
          instance, provideDocumentTotalCalculatorProvider.get());
      // This builds fresh estimate and invoice presenters. They are separate from the section
      // presenters injected above.
      DocumentEditFragment_MembersInjector.injectPresenter(instance, presenter());
      DocumentEditFragment_MembersInjector.injectBrareliaProUseCase(
          instance,
          Preconditions.checkNotNull(
              dataComponent.brareliaProUseCase(),
              "Cannot return null from a non-@Nullable component method"));
      DocumentEditFragment_MembersInjector.injectAttachmentsRepository(
          instance, providesAttachmentsRepositoryProvider.get());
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
      DocumentEditFragment_MembersInjector.injectSectionsPolicy(
          instance, sectionsPolicyProvider.get());
      return instance;
    }
  }

  /**
   * Holds the values supplied to the builder for one client edit screen. The lifecycle scope
   * provider is accepted by the constructor but not stored.
   */
  private final class DocumentClientEditComponentImpl implements DocumentClientEditComponent {
    private final DocumentClientEditContract$View view;

    private final Boolean paymentsOnboarded;

    private final String documentKey;

    private DocumentClientEditComponentImpl(
        DocumentClientEditContract$View viewParam,
        Boolean paymentsOnboardedParam,
        String documentKeyParam,
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.view = viewParam;
      this.paymentsOnboarded = paymentsOnboardedParam;
      this.documentKey = documentKeyParam;
    }

    /**
     * Creates a new presenter per injection that carries this screen's document key and onboarding
     * flag. Two fragments injected from one component get distinct presenters.
     */
    private DocumentClientEditPresenter documentClientEditPresenter() {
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
     * The presenter is injected after the client repository and the permission service, and before
     * the document edit service.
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
   * Has no builder inputs. Everything comes from the parent component's dependencies and
   * providers.
   */
  private final class FinancingBrochureComponentImpl implements FinancingBrochureComponent {
    @Override
    public void inject(FinancingBrochureFragment fragment) {
      injectFinancingBrochureFragment(fragment);
    }

    /**
     * The error and PDF services go through WebPdfFragment's injector. FinancingBrochureFragment
     * must therefore stay assignable to the type that injector accepts. The fragment's own
     * tracking service is set last.
     */
    private FinancingBrochureFragment injectFinancingBrochureFragment(
        FinancingBrochureFragment instance) {
      WebPdfFragment_MembersInjector.injectErrorService(
          instance,
          Preconditions.checkNotNull(
              dataComponent.errorService(),
              "Cannot return null from a non-@Nullable component method"));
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
   * Adapts a DataComponent method into a Provider. The method is called again on every get()
   * rather than once, and its result is null-checked each time.
   */
  private static class com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler
        implements Provider<Scheduler> {
    private final DataComponent dataComponent;

    com_valvalio_android_brarelia_dagger_DataComponent_mainThreadScheduler(DataComponent dataComponent) {
      this.dataComponent = dataComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          dataComponent.mainThreadScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter pattern for the document list repository. There is no caching, so each get() asks
   * the data component again.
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
}
