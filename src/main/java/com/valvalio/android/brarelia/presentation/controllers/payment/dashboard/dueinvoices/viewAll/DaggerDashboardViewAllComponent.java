/*
 * Builds a DashboardViewAllFragment's dependencies from three inputs given to a builder: the
 * application-wide component, a lifecycle scope provider and the fragment's view. Callers chain
 * builder(), the three setters and build(), then pass a fragment to inject. inject writes services
 * taken from the application component into the fragment's fields and gives it a newly constructed
 * list presenter and banner presenter. Nothing is cached between calls, so each inject builds new
 * presenter objects, while every list presenter this component creates shares the same view and
 * lifecycle scope provider.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment_MembersInjector;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerDashboardViewAllComponent implements DashboardViewAllComponent {
  /**
   * Source of every service except the view and scope provider; each service is requested from it
   * on demand rather than held in a field here.
   */
  private BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * Only the list presenter receives this and the view; the banner presenter is built without
   * either.
   */
  private LifecycleScopeProvider<?> lifecycleScopeProvider;

  private DashboardViewAllContract.View view;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected any missing
   * input.
   */
  private DaggerDashboardViewAllComponent(Builder builder) {
    initialize(builder);
  }

  public static DashboardViewAllComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The three references are copied once and the builder is not kept, so setter calls made on it
   * after build() do not reach this component.
   */
  private void initialize(final Builder builder) {
      this.brareliaApplicationComponent = builder.brareliaApplicationComponent;
    this.view = builder.view;
    this.lifecycleScopeProvider = builder.lifecycleScopeProvider;
  }

  /**
   * The instance returned by the helper is dropped because the caller already holds the fragment.
   */
  @Override
  public void inject(DashboardViewAllFragment dashboardViewAllFragment) {
    injectDashboardViewAllFragment(dashboardViewAllFragment);
  }

  /**
   * The DocumentListFragment_MembersInjector setters run first, then those for this fragment, and
   * the two presenters are set last. Each service passes through checkNotNull, so a null from the
   * application component throws NullPointerException with the message here instead of leaving a
   * null field.
   */
  private DashboardViewAllFragment injectDashboardViewAllFragment(DashboardViewAllFragment instance) {
    // analyticsTrackingService is requested again in bannerPresenter; whether both get the same
    // object depends on the application component.
    DocumentListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectDraftDocumentGson(instance, Preconditions.checkNotNull(brareliaApplicationComponent.provideDraftDocumentGson(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    DashboardViewAllFragment_MembersInjector.injectDataFormattingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    DashboardViewAllFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    DashboardViewAllFragment_MembersInjector.injectDocumentService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.documentService(), "Cannot return null from a non-@Nullable component method"));
    DashboardViewAllFragment_MembersInjector.injectInjectedPresenter(instance, dashboardViewAllPresenter());
    DashboardViewAllFragment_MembersInjector.injectInjectedBannerPresenter(instance, bannerPresenter());
    return instance;
  }

  /**
   * The seven arguments are positional: view, due invoice repository, background scheduler, main
   * scheduler, scope provider, user repository and pro use case. The background scheduler comes
   * before the main one, the same order bannerPresenter uses.
   */
  private DashboardViewAllPresenter dashboardViewAllPresenter() {
    return new DashboardViewAllPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.dueInvoiceListRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Fifteen positional arguments, all from the application component: the application context, the
   * ten entries from invoiceOverdueBannerLogic through invoiceBrareliaRewardsBannerLogic, then
   * linkHandler, the background and main schedulers, and the analytics service.
   */
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Holds inputs until build(). Each setter returns this for chaining, and a second call to the
   * same setter replaces the earlier value.
   */
  private static final class Builder implements DashboardViewAllComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private DashboardViewAllContract.View view;

    @Override
    public Builder appComponent(BrareliaApplicationComponent brareliaApplicationComponent) {
      // A null argument throws NullPointerException at this call rather than later at build().
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponent);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public Builder view(DashboardViewAllContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DashboardViewAllComponent build() {
      // The checks run in a fixed order, so if several inputs are unset, the IllegalStateException
      // names the first one missing: application component, then scope provider, then view.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, DashboardViewAllContract.View.class);
      // Each build() call returns a separate component over the same inputs.
      return new DaggerDashboardViewAllComponent(this);
    }
  }
}
