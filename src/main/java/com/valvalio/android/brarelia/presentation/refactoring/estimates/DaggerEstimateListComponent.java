/*
 * Builds the estimate list screen's objects and fills an EstimateListFragment's fields with them.
 * The Builder collects three required inputs: the application component, a lifecycle scope
 * provider and the list view. build() passes them to the private constructor. inject sets the
 * inherited DocumentListFragment fields first, then the fragment's own fields, taking shared
 * services from the application component. It creates a fresh EstimateListPresenter and
 * BannerPresenter on every call. Nothing is cached here; every value is requested from the
 * application component at the moment a fragment is injected.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListFragment_MembersInjector;
import com.valvalio.android.payments.usecases.PayPalSetupCompleteUseCase;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

/**
 * Instances come only from builder().build(), and the three final fields are set once in the
 * constructor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerEstimateListComponent implements EstimateListComponent {
  // Supplies every dependency not passed to the builder. Each accessor result goes through
  // Preconditions.checkNotNull, which throws a NullPointerException carrying the given message if
  // the accessor returned null.
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  // Passed as the first argument to each EstimateListPresenter built here, which ties the
  // presenter to the view given at build time.
  private final EstimateListContract.View view;

  // Handed to each EstimateListPresenter, so all presenters this component creates share the same
  // provider.
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  // Called only from Builder.build, which has already checked that none of the three arguments is
  // null.
  private DaggerEstimateListComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      EstimateListContract.View viewParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  // Returns a new Builder on each call, so two builders never share inputs.
  public static EstimateListComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new use case on each call from three application component values. Only
  // estimateListPresenter calls it, so each presenter gets its own instance.
  private PayPalSetupCompleteUseCase payPalSetupCompleteUseCase() {
    return new PayPalSetupCompleteUseCase(Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userPreferenceStore(), "Cannot return null from a non-@Nullable component method"));
  }

  // Arguments reach EstimateListPresenter by position, so their order must match its constructor.
  // The view and lifecycleScopeProvider come from the builder, and the PayPal use case is built
  // inline. Everything else comes from the application component, evaluated left to right, so a
  // null accessor result throws before the presenter exists.
  private EstimateListPresenter estimateListPresenter() {
    return new EstimateListPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.estimateListRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentListRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"), payPalSetupCompleteUseCase(), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  // Takes nothing from the builder, so the banner presenter depends on neither the view nor the
  // lifecycle. It gets the application context, the banner logic objects, the link handler, both
  // schedulers and analytics, all checked for null.
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  // Discards the fragment returned by injectEstimateListFragment; the caller's reference already
  // points at the injected object.
  @Override
  public void inject(EstimateListFragment fragment) {
    injectEstimateListFragment(fragment);
  }

  // Sets the DocumentListFragment base fields first, then EstimateListFragment's own fields.
  // brareliaExperiment() is called twice, once for the base experiment field and once for the
  // subclass field. Both fields hold the same object only if the app component returns the same
  // instance each time.
  private EstimateListFragment injectEstimateListFragment(EstimateListFragment instance) {
    // Each checkNotNull runs just before its setter. A null from the application component
    // therefore stops injection partway, leaving earlier fields set and later ones untouched.
    DocumentListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectDraftDocumentGson(instance, Preconditions.checkNotNull(brareliaApplicationComponent.provideDraftDocumentGson(), "Cannot return null from a non-@Nullable component method"));
    DocumentListFragment_MembersInjector.injectExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    EstimateListFragment_MembersInjector.injectDataFormattingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    EstimateListFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    EstimateListFragment_MembersInjector.injectDocumentService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.documentService(), "Cannot return null from a non-@Nullable component method"));
    // A new presenter is built for each injection. Injecting the same fragment twice replaces its
    // presenter with a second one bound to the same view.
    EstimateListFragment_MembersInjector.injectInjectedPresenter(instance, estimateListPresenter());
    EstimateListFragment_MembersInjector.injectInjectedBannerPresenter(instance, bannerPresenter());
    EstimateListFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Each setter rejects null at once and returns the builder for chaining. Calling a setter again
  // overwrites the earlier value.
  private static final class Builder implements EstimateListComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private EstimateListContract.View view;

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
    public Builder view(EstimateListContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EstimateListComponent build() {
      // Each check throws an IllegalStateException if its input was never set, so a forgotten
      // input fails here rather than during injection. build does not clear the fields, so calling
      // it again yields another component with the same inputs.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, EstimateListContract.View.class);
      return new DaggerEstimateListComponent(brareliaApplicationComponent, lifecycleScopeProvider, view);
    }
  }
}
