/*
 * Builds the invoice list screen's objects and fills an InvoiceListFragment's fields with them.
 * Like the estimate list component, its Builder takes an application component, a lifecycle scope
 * provider and the list view. On each inject it sets the inherited DocumentListFragment fields,
 * then the invoice fragment's own fields. A fresh InvoiceListPresenter and BannerPresenter are
 * created for every inject call. They get the view and lifecycle provider from the builder and
 * everything else from the application component at that moment, and nothing is cached in this
 * class.
 */
package com.valvalio.android.brarelia.presentation.refactoring.invoices;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment_MembersInjector;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

/**
 * Instances come only from builder().build(); the three fields are set once in the constructor and
 * never change.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerInvoiceListComponent implements InvoiceListComponent {
  // Every accessor result taken from it passes through Preconditions.checkNotNull, which throws a
  // NullPointerException with the given message if the accessor returned null.
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  // Given to each InvoiceListPresenter as its first argument, binding the presenter to the view
  // supplied at build time.
  private final InvoiceListContract.View view;

  // Shared by all presenters this component creates. In the presenter's argument list it sits
  // between the experiment and the invoice summary repository.
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  // Called only from Builder.build, after all three arguments have been checked.
  private DaggerInvoiceListComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      InvoiceListContract.View viewParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  // Each call returns a new Builder with all inputs unset.
  public static InvoiceListComponent.Builder builder() {
    return new Builder();
  }

  // The argument order must match InvoiceListPresenter's constructor. Unlike the estimate
  // presenter, it takes brareliaExperiment, the invoice summary, user settings and rewards
  // repositories, and no analytics service or PayPal use case.
  private InvoiceListPresenter invoiceListPresenter() {
    // Arguments are evaluated left to right, so a null from the application component throws
    // before the presenter is created and before any later accessor is called.
    return new InvoiceListPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.invoiceListRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.invoiceSummaryRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaRewardsRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  // Built with the same arguments, in the same order, as in the estimate list component. It takes
  // nothing from the builder.
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  // The instance returned by injectInvoiceListFragment is dropped, because the caller already
  // holds the same fragment.
  @Override
  public void inject(InvoiceListFragment fragment) {
    injectInvoiceListFragment(fragment);
  }

  // Sets the DocumentListFragment base fields first, then InvoiceListFragment's own fields. The
  // invoice fragment has no field of its own for the experiment, so brareliaExperiment() reaches it
  // only through the base experiment field.
  private InvoiceListFragment injectInvoiceListFragment(InvoiceListFragment instance) {
    // A null from any accessor stops injection at that point, leaving the fields set before it in
    // place and the rest unset.
    DocumentListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectDraftDocumentGson(instance, Preconditions.checkNotNull(brareliaApplicationComponent.provideDraftDocumentGson(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    InvoiceListFragment_MembersInjector.injectDataFormattingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    InvoiceListFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    InvoiceListFragment_MembersInjector.injectDocumentService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.documentService(), "Cannot return null from a non-@Nullable component method"));
    // A new presenter is built per injection, so injecting a fragment twice gives it a second
    // presenter bound to the same view.
    InvoiceListFragment_MembersInjector.injectInjectedPresenter(instance, invoiceListPresenter());
    InvoiceListFragment_MembersInjector.injectInjectedBannerPresenter(instance, bannerPresenter());
    return instance;
  }

  // Setters reject null immediately and return the builder for chaining. Calling one twice keeps
  // the later value.
  private static final class Builder implements InvoiceListComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private InvoiceListContract.View view;

    @Override
    public Builder appComponent(BrareliaApplicationComponent component) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> provider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(provider);
      return this;
    }

    @Override
    public Builder view(InvoiceListContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public InvoiceListComponent build() {
      // Throws an IllegalStateException for any input never set, so a forgotten input fails at
      // build rather than later during injection. The fields are not cleared afterwards, so a
      // second build call gives another component with the same inputs.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, InvoiceListContract.View.class);
      return new DaggerInvoiceListComponent(brareliaApplicationComponent, lifecycleScopeProvider, view);
    }
  }
}
