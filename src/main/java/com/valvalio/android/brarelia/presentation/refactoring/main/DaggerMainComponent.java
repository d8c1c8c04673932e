/*
 * Builds the dependencies for MainActivity and writes them into its fields. The builder collects
 * an app-wide component, a view and a lifecycle scope, rejects nulls and missing inputs, and hands
 * them to the constructor, which wires a chain of providers in initialize. Each inject call then
 * fetches the analytics service and experiment from the app component and constructs a new
 * MainPresenter. That presenter combines the view, the scope, app-wide services, a fresh PayPal
 * banner use case and the badge use case cached by this component. Any app component method that
 * returns null makes injection throw a NullPointerException with a fixed message.
 */
package com.valvalio.android.brarelia.presentation.refactoring.main;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.domain.activityfeed.ActivityFeedRepository;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.controllers.activityfeed.usecases.ShowActivityTabBadgeUseCase;
import com.valvalio.android.brarelia.presentation.controllers.activityfeed.usecases.ShowActivityTabBadgeUseCase_Factory;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase;
import com.valvalio.android.payments.usecases.PayPalBannerUseCase_Factory;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MainActivity from the app-wide BrareliaApplicationComponent plus the per-screen view and
 * lifecycle scope. One instance holds a single ShowActivityTabBadgeUseCase. Every other dependency
 * is fetched or built again on each request.
 */
public final class DaggerMainComponent implements MainComponent {
  /**
   * Source of every app-wide dependency; the provider classes and factory methods call it afresh
   * each time, so this class adds no caching of those values except for the badge use case.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * Passed unchanged to each MainPresenter built here and used for nothing else.
   */
  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  /**
   * This provider and the four below it are assigned once in initialize and read only there, to
   * feed the PayPal banner and badge factories; they cannot be final since they are assigned
   * inside a method rather than directly in the constructor.
   */
  private Provider<ActivityFeedRepository> activityFeedRepositoryProvider;

  private Provider<PaymentsRepository> paymentsRepositoryProvider;

  private Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private Provider<Experiment> brareliaExperimentProvider;

  /**
   * Feeds only the badge use case; MainPresenter gets its PayPal banner use case from
   * payPalBannerUseCase(), which always creates a new object, so the presenter never receives an
   * instance produced through this field.
   */
  private Provider<PayPalBannerUseCase> payPalBannerUseCaseProvider;

  private Provider<PreferenceStore> preferenceStoreProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() builds the use case and every later get() on this
   * component returns that same object; a second component from another build call gets its own.
   */
  private Provider<ShowActivityTabBadgeUseCase> showActivityTabBadgeUseCaseProvider;

  /**
   * Passed as the first argument to every MainPresenter built here.
   */
  private final MainContract.View view;

  /**
   * The builder has already rejected null for each input, so no checks repeat here; the fields are
   * stored before initialize runs.
   */
  private DaggerMainComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      MainContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    initialize(brareliaApplicationComponentParam, viewParam, lifecycleScopeProviderParam);
  }

  /**
   * Callers chain appComponent, view and lifecycleScopeProvider on the returned builder, then call
   * build.
   */
  public static MainComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new PayPalBannerUseCase on every call from the payments repository, user settings
   * repository and experiment, each checked for null as it is fetched; only mainPresenter uses it.
   */
  private PayPalBannerUseCase payPalBannerUseCase() {
    return new PayPalBannerUseCase(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.paymentsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Constructs a new presenter on each call, so injecting the same activity twice replaces its
   * presenter, while showActivityTabBadgeUseCaseProvider.get() hands every presenter the same
   * cached badge use case. Arguments are evaluated left to right, so a null from an earlier app
   * component method throws before later ones are requested. The user settings repository is
   * requested twice per presenter, once directly and once inside payPalBannerUseCase.
   */
  private MainPresenter mainPresenter() {
    return new MainPresenter(
        view,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.showTermsOfServiceUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.termsOfServiceRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsBadgeService(),
            "Cannot return null from a non-@Nullable component method"),
        showActivityTabBadgeUseCaseProvider.get(),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProvider,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.getPaymentMethodViewModelUseCase(),
            "Cannot return null from a non-@Nullable component method"),
        payPalBannerUseCase(),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.errorService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.userSettingsRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaRewardsRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Assignments follow dependency order: the repository and experiment providers must exist before
   * PayPalBannerUseCase_Factory.create receives three of them, and payPalBannerUseCaseProvider
   * must exist before the badge factory receives it; moving any assignment later would pass a null
   * field to a factory. The provider classes only store the component here and call it in their
   * get.
   */
  private void initialize(final BrareliaApplicationComponent brareliaApplicationComponentParam,
      final MainContract.View viewParam,
      final LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.activityFeedRepositoryProvider = new DaggerMainComponent.ActivityFeedRepositoryProvider(brareliaApplicationComponentParam);
    this.paymentsRepositoryProvider = new DaggerMainComponent.PaymentsRepositoryProvider(brareliaApplicationComponentParam);
    this.userSettingsRepositoryProvider = new DaggerMainComponent.UserSettingsRepositoryProvider(brareliaApplicationComponentParam);
    this.brareliaExperimentProvider = new DaggerMainComponent.BrareliaExperimentProvider(brareliaApplicationComponentParam);
    this.payPalBannerUseCaseProvider = PayPalBannerUseCase_Factory.create(paymentsRepositoryProvider, userSettingsRepositoryProvider, brareliaExperimentProvider);
    this.preferenceStoreProvider = new DaggerMainComponent.PreferenceStoreProvider(brareliaApplicationComponentParam);
    // DoubleCheck makes the badge use case a single instance per component, built on the first get
    // (the first inject call) rather than here.
    this.showActivityTabBadgeUseCaseProvider = DoubleCheck.provider(ShowActivityTabBadgeUseCase_Factory.create(activityFeedRepositoryProvider, payPalBannerUseCaseProvider, preferenceStoreProvider));
  }

  /**
   * May be called for any number of activities; each receives its own presenter but shares the
   * component's badge use case.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Fields are set in this order: analytics, presenter, experiment. If building the presenter
   * throws, analyticsService is already set on the activity and brareliaExperiment is not.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
    MainActivity_MembersInjector.injectPresenter(instance, mainPresenter());
    MainActivity_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Adapts activityFeedRepository() to a Provider for the badge factory; each get calls the
   * component again and throws NullPointerException if it returns null.
   */
  private static class ActivityFeedRepositoryProvider implements Provider<ActivityFeedRepository> {
    private final BrareliaApplicationComponent brareliaApplicationComponent;

    ActivityFeedRepositoryProvider(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = brareliaApplicationComponent;
    }

    @Override
    public ActivityFeedRepository get() {
      return Preconditions.checkNotNull(
          brareliaApplicationComponent.activityFeedRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for paymentsRepository(), used only by the PayPal banner factory.
   */
  private static class PaymentsRepositoryProvider implements Provider<PaymentsRepository> {
    private final BrareliaApplicationComponent brareliaApplicationComponent;

    PaymentsRepositoryProvider(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = brareliaApplicationComponent;
    }

    @Override
    public PaymentsRepository get() {
      return Preconditions.checkNotNull(
          brareliaApplicationComponent.paymentsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for userSettingsRepository(), used only by the PayPal banner factory.
   */
  private static class UserSettingsRepositoryProvider implements Provider<UserSettingsRepository> {
    private final BrareliaApplicationComponent brareliaApplicationComponent;

    UserSettingsRepositoryProvider(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = brareliaApplicationComponent;
    }

    @Override
    public UserSettingsRepository get() {
      return Preconditions.checkNotNull(
          brareliaApplicationComponent.userSettingsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for brareliaExperiment(), used only by the PayPal banner factory.
   */
  private static class BrareliaExperimentProvider implements Provider<Experiment> {
    private final BrareliaApplicationComponent brareliaApplicationComponent;

    BrareliaExperimentProvider(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = brareliaApplicationComponent;
    }

    @Override
    public Experiment get() {
      return Preconditions.checkNotNull(
          brareliaApplicationComponent.brareliaExperiment(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pattern for preferenceStore(), used only by the badge factory.
   */
  private static class PreferenceStoreProvider implements Provider<PreferenceStore> {
    private final BrareliaApplicationComponent brareliaApplicationComponent;

    PreferenceStoreProvider(BrareliaApplicationComponent brareliaApplicationComponent) {
      this.brareliaApplicationComponent = brareliaApplicationComponent;
    }

    @Override
    public PreferenceStore get() {
      return Preconditions.checkNotNull(
          brareliaApplicationComponent.preferenceStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each setter rejects null at once with NullPointerException, and calling a setter again
   * replaces the earlier value. One builder may build several times, and each resulting component
   * caches its own badge use case.
   */
  private static final class Builder implements MainComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private MainContract.View view;

    @Override
    public DaggerMainComponent.Builder appComponent(BrareliaApplicationComponent component) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public DaggerMainComponent.Builder view(MainContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DaggerMainComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public MainComponent build() {
      // Throws IllegalStateException naming the missing type if a setter was never called; checks
      // run in this order, so with all three missing the error names BrareliaApplicationComponent.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, MainContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerMainComponent(brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
