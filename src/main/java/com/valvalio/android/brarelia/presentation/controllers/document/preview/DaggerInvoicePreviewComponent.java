/*
 * Builds the object graph for the invoice preview fragment. A Builder collects seven per-screen
 * inputs, build() checks that each was set and creates the component with a fresh
 * DocumentSyncModule, and inject() fills the fragment's fields. The private getters each assemble
 * one dependency from the stored inputs and from application services, and
 * injectInvoicePreviewFragment calls them in turn. They populate both the fields the fragment
 * inherits from DocumentPreviewFragment and its own invoice-specific fields. The invoice presenter
 * and the payment reminder tooltip presenter share docId, the lifecycle provider and the tutorial
 * flag, but each gets its own view. Each call to the application component is wrapped in
 * Preconditions.checkNotNull, so a null service fails with a NullPointerException at injection
 * time.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.platform.PrintService;
import com.valvalio.android.brarelia.domain.document.sync.DocumentSyncModule;
import com.valvalio.android.brarelia.domain.document.sync.DocumentSyncModule_ProvideInvoiceSyncNetworkClientFactory;
import com.valvalio.android.brarelia.domain.document.sync.InvoiceSyncNetworkClient;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

/**
 * Wires the invoice preview screen. Per-screen values come from the Builder, and shared services
 * come from brareliaApplicationComponent. Nothing built here is cached, so every getter call creates
 * a new object.
 */
public final class DaggerInvoicePreviewComponent implements InvoicePreviewComponent {
  /**
   * Boxed copy of the id from the builder; build() has already rejected null, which matters
   * because newInstance takes a primitive long and unboxing null would throw.
   */
  private final Long docId;
  private final String docNumber;
  /**
   * Non-null by the time it reaches here; unboxed into newInstance's boolean parameter and also
   * handed to the tooltip presenter.
   */
  private final Boolean showPaymentRemindersTutorial;
  /**
   * The same provider object goes to both the invoice presenter and the tooltip presenter.
   */
  private final LifecycleScopeProvider<?> lifecycleProvider;
  private final BrareliaApplicationComponent brareliaApplicationComponent;
  private final InvoicePreviewContract.View view;
  /**
   * One module per component, created in build(); it is only used to obtain the invoice sync
   * client.
   */
  private final DocumentSyncModule documentSyncModule;
  /**
   * Distinct from view: this one goes only to the tooltip presenter, while view goes only to the
   * invoice presenter.
   */
  private final PaymentReminderTooltipContract.View paymentReminderTooltipView;

  /**
   * Private, so instances come only from Builder.build(), which has already checked every argument
   * except the module it creates itself.
   */
  private DaggerInvoicePreviewComponent(
      DocumentSyncModule documentSyncModuleParam,
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      InvoicePreviewContract.View viewParam,
      Long docIdParam,
      String docNumberParam,
      LifecycleScopeProvider<?> lifecycleProviderParam,
      PaymentReminderTooltipContract.View paymentReminderTooltipViewParam,
      Boolean showPaymentRemindersTutorialParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.docId = docIdParam;
    this.docNumber = docNumberParam;
    this.documentSyncModule = documentSyncModuleParam;
    this.showPaymentRemindersTutorial = showPaymentRemindersTutorialParam;
    this.lifecycleProvider = lifecycleProviderParam;
    this.paymentReminderTooltipView = paymentReminderTooltipViewParam;
  }

  /**
   * The returned builder must have all seven setters called before build().
   */
  public static InvoicePreviewComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Wraps the analytics tracker in a new PrintService; it is called once per inject, so each
   * injected fragment gets its own instance.
   */
  private PrintService getPrintService() {
    return new PrintService(Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Delegates to the module's provide method with the REST adapter from the application component;
   * nothing is cached here, so the module method runs again on every call.
   */
  private InvoiceSyncNetworkClient getInvoiceSyncNetworkClient() {
    return DocumentSyncModule_ProvideInvoiceSyncNetworkClientFactory.provideInvoiceSyncNetworkClient(documentSyncModule, Preconditions.checkNotNull(brareliaApplicationComponent.restAdapter(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Constructs the presenter through newInstance with 20 positional arguments whose order must
   * match its parameter list, then hands it to injectInvoicePreviewPresenter to set the one field
   * assigned after construction. Two pairs share a type (two PreferenceStore, two Scheduler), so a
   * swapped pair would still compile; for example userPreferenceStore() sits fifth and
   * preferenceStore() tenth.
   */
  private InvoicePreviewPresenter getInvoicePreviewPresenter() {
    return injectInvoicePreviewPresenter(InvoicePreviewPresenter_Factory.newInstance( view,  docId,  docNumber, Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentService(), "Cannot return null from a non-@Nullable component method"), getInvoiceSyncNetworkClient(), Preconditions.checkNotNull(brareliaApplicationComponent.paymentOptionsRepository(), "Cannot return null from a non-@Nullable component method"), showPaymentRemindersTutorial, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.quickbooksSyncRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.providePaymentsProviderService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), lifecycleProvider, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.authenticationService(), "Cannot return null from a non-@Nullable component method")));
  }

  /**
   * Builds the banner presenter from 15 application-level dependencies and no per-screen value.
   * Here the background scheduler is passed before the main one, the reverse of the invoice
   * presenter's order.
   */
  private BannerPresenter getBannerPresenter() {
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the tooltip presenter from the tooltip view, the same docId, lifecycle provider and
   * tutorial flag as the invoice presenter, and five application services; like the other getters
   * it creates a new object on every call.
   */
  private PaymentReminderTooltipPresenter getPaymentReminderTooltipPresenter() {
    return new PaymentReminderTooltipPresenter(paymentReminderTooltipView,  docId, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), lifecycleProvider,  showPaymentRemindersTutorial, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentDetailRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Calling this again on the same fragment replaces every injected field, with new presenters and
   * a new PrintService.
   */
  @Override
  public void inject(InvoicePreviewFragment invoicePreviewFragment) {
    injectInvoicePreviewFragment(invoicePreviewFragment);
  }

  /**
   * Runs after construction because saveDocumentUseCase is a field on DocumentPreviewPresenter
   * rather than a constructor argument, so the presenter's constructor cannot see it; the call
   * compiles only because InvoicePreviewPresenter is a DocumentPreviewPresenter.
   */
  private InvoicePreviewPresenter injectInvoicePreviewPresenter(InvoicePreviewPresenter instance) {
    DocumentPreviewPresenter_MembersInjector.injectSaveDocumentUseCase(instance, Preconditions.checkNotNull(brareliaApplicationComponent.saveDocumentUseCase(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets the three fields inherited from DocumentPreviewFragment through that class's injector,
   * then the six invoice-fragment fields through InvoicePreviewFragment_MembersInjector; each
   * static injector method is a plain field assignment.
   */
  private InvoicePreviewFragment injectInvoicePreviewFragment(InvoicePreviewFragment instance) {
    DocumentPreviewFragment_MembersInjector.injectErrorService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.errorService(), "Cannot return null from a non-@Nullable component method"));
    DocumentPreviewFragment_MembersInjector.injectPrintService(instance, getPrintService());
    DocumentPreviewFragment_MembersInjector.injectPresenter(instance, getInvoicePreviewPresenter());
    // The banner presenter goes into the field named injectedBannerPresenter, typed as
    // BannerContract.Presenter.
    InvoicePreviewFragment_MembersInjector.injectInjectedBannerPresenter(instance, getBannerPresenter());
    InvoicePreviewFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    InvoicePreviewFragment_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    InvoicePreviewFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    InvoicePreviewFragment_MembersInjector.injectPaymentReminderTooltipPresenter(instance, getPaymentReminderTooltipPresenter());
    InvoicePreviewFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Mutable holder for the seven per-screen inputs; every field stays null until its setter runs,
   * and build() relies on that to detect missing inputs. No module is held here because build()
   * creates it.
   */
  private static final class Builder implements InvoicePreviewComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private InvoicePreviewContract.View view;

    private Long docId;

    private String docNumber;

    private LifecycleScopeProvider<?> lifecycleProvider;

    private PaymentReminderTooltipContract.View paymentReminderTooltipView;

    private Boolean showPaymentRemindersTutorial;

    private Builder() {
    }

    @Override
    public Builder appComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {
      // Each setter rejects null at once with a NullPointerException and returns this for
      // chaining; calling a setter twice keeps the last value.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponentParam);
      return this;
    }

    @Override
    public Builder view(InvoicePreviewContract.View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public Builder docId(long docIdParam) {
      // The long is boxed to Long so the field can be null before this call; the null check itself
      // cannot fail, since a boxed primitive is never null.
      this.docId = Preconditions.checkNotNull(docIdParam);
      return this;
    }

    @Override
    public Builder docNumber(String docNumberParam) {
      this.docNumber = Preconditions.checkNotNull(docNumberParam);
      return this;
    }

    @Override
    public Builder lifecycleProvider(LifecycleScopeProvider<?> lifecycleProviderParam) {
      this.lifecycleProvider = Preconditions.checkNotNull(lifecycleProviderParam);
      return this;
    }

    @Override
    public Builder paymentReminderTooltipView(PaymentReminderTooltipContract.View paymentReminderTooltipViewParam) {
      this.paymentReminderTooltipView = Preconditions.checkNotNull(paymentReminderTooltipViewParam);
      return this;
    }

    @Override
    public Builder showPaymentRemindersTutorial(boolean showPaymentRemindersTutorialParam) {
      // Boxed to Boolean for the same reason as docId: null means the setter was never called.
      this.showPaymentRemindersTutorial = Preconditions.checkNotNull(showPaymentRemindersTutorialParam);
      return this;
    }

    @Override
    public InvoicePreviewComponent build() {
      // Checks run in field order and stop at the first unset input with an IllegalStateException
      // naming its type, for example Long when docId(...) was never called.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, InvoicePreviewContract.View.class);
      Preconditions.checkBuilderRequirement(docId, Long.class);
      Preconditions.checkBuilderRequirement(docNumber, String.class);
      Preconditions.checkBuilderRequirement(lifecycleProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(paymentReminderTooltipView, PaymentReminderTooltipContract.View.class);
      Preconditions.checkBuilderRequirement(showPaymentRemindersTutorial, Boolean.class);
      // A new DocumentSyncModule is created here, so components from separate builders never share
      // a module.
      return new DaggerInvoicePreviewComponent(
          new DocumentSyncModule(),
          brareliaApplicationComponent,
          view,
          docId,
          docNumber,
          lifecycleProvider,
          paymentReminderTooltipView,
          showPaymentRemindersTutorial);
    }
  }
}
