/*
 * Supplies a DashboardDueInvoicesFragment with everything it injects. The Builder takes the
 * application component, a lifecycle scope provider and the view, each null-checked when set and
 * checked for presence in build(). On inject the component fills four fields through
 * DocumentListFragment_MembersInjector. It then fills three service fields and two presenters
 * through the fragment's own members injector, all read from the application component. The
 * due-invoices presenter is built from the view and scope provider plus application services,
 * while the banner presenter is built from application services alone. A new pair of presenters is
 * created on every inject.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment_MembersInjector;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerDashboardDueInvoicesComponent implements DashboardDueInvoicesComponent {
  /**
   * Source of every service and of all presenter dependencies except the view and the lifecycle
   * scope provider.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final DashboardDueInvoicesContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DaggerDashboardDueInvoicesComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, DashboardDueInvoicesContract.View viewParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;

  }

  public static DashboardDueInvoicesComponent.Builder builder() {
    return new Builder();
  }

  private DashboardDueInvoicesPresenter dashboardDueInvoicesPresenter() {
    // Only this presenter receives the view and lifecycle scope provider. The card repositories,
    // schedulers, pro use case, user repository and analytics service all come from the
    // application component. A null from any accessor throws NullPointerException with the message
    // shown.
    return new DashboardDueInvoicesPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.dueInvoiceCardRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.allInvoiceCardRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  private BannerPresenter bannerPresenter() {
    // Takes no view or scope provider, so it depends only on the application component. Its inputs
    // are the context, the banner logic objects, the payments-required value, the link handler,
    // both schedulers and the analytics service. It asks for the schedulers and analytics service
    // separately from the due-invoices presenter, so whether the two share them depends on what
    // the application component returns.
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(DashboardDueInvoicesFragment fragment) {
    injectDashboardDueInvoicesFragment(fragment);
  }

  private DashboardDueInvoicesFragment injectDashboardDueInvoicesFragment(
      DashboardDueInvoicesFragment instance) {
    // These four setters belong to DocumentListFragment_MembersInjector and run first, before the
    // fragment's own fields. That way those fields are filled even though
    // DashboardDueInvoicesFragment_MembersInjector.injectMembers never sets them. The analytics
    // service is requested here and again for both presenters.
    DocumentListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectDraftDocumentGson(instance, Preconditions.checkNotNull(brareliaApplicationComponent.provideDraftDocumentGson(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    // The three service fields come straight from application component accessors, with nothing
    // built per inject.
    DashboardDueInvoicesFragment_MembersInjector.injectDataFormattingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    DashboardDueInvoicesFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    DashboardDueInvoicesFragment_MembersInjector.injectDocumentService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.documentService(), "Cannot return null from a non-@Nullable component method"));
    // Presenters go in last, after every service field is set, and each call here constructs a new
    // presenter.
    DashboardDueInvoicesFragment_MembersInjector.injectInjectedPresenter(instance, dashboardDueInvoicesPresenter());
    DashboardDueInvoicesFragment_MembersInjector.injectInjectedBannerPresenter(instance, bannerPresenter());
    return instance;
  }

  private static final class Builder implements DashboardDueInvoicesComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private DashboardDueInvoicesContract.View view;

    @Override
    public Builder appComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      // Setters reject null immediately with NullPointerException and overwrite any earlier value
      // when called twice.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder view(DashboardDueInvoicesContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DashboardDueInvoicesComponent build() {
      // A setter that was never called leaves its field null, which these checks turn into an
      // IllegalStateException at build().
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, DashboardDueInvoicesContract.View.class);
      // build() leaves the Builder's fields in place, so calling it again yields a second
      // component over the same inputs.
      return new DaggerDashboardDueInvoicesComponent(brareliaApplicationComponent, lifecycleScopeProvider, view);
    }
  }
}
