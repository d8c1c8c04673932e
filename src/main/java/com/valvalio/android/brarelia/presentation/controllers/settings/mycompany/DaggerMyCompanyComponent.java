/*
 * Builds the dependency graph for the company settings fragment from four caller-supplied inputs
 * plus the application component. inject() fills ten fields of the fragment through
 * MyCompanyFragment_MembersInjector. Most of these come straight from application-component
 * getters, while SettingsService, TemporaryFileStorageService and MyCompanyPresenter are
 * constructed here on each injection. The presenter receives the view, lifecycle scope provider
 * and source given to the builder, so every builder setter must be called before build(). No
 * instance is cached, so each inject() call creates new service and presenter objects.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.infrastructure.storage.TemporaryFileStorageService;
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerMyCompanyComponent implements MyCompanyComponent {
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * Records where the company screen was opened from; in this component it is passed only to the
   * presenter.
   */
  private final SettingsDestination.Company.Source source;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final MyCompanyContract.View view;

  private DaggerMyCompanyComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam, MyCompanyContract.View viewParam,
      SettingsDestination.Company.Source sourceParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.source = sourceParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.view = viewParam;

  }

  public static MyCompanyComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assembles a SettingsService from five repositories of the application component. Any getter
   * that returns null throws NullPointerException with the given message before the service is
   * constructed.
   */
  private SettingsService settingsService() {
    return new SettingsService(Preconditions.checkNotNull(brareliaApplicationComponent.userSettingsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.userRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.contractRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.socialLinksRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Wraps the application context, giving the fragment a new file storage service on every
   * injection.
   */
  private TemporaryFileStorageService temporaryFileStorageService() {
    return new TemporaryFileStorageService(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Argument order must match the presenter's constructor: view, context, main scheduler,
   * background scheduler, lifecycle scope and source, then the analytics, badging, company,
   * attachments and pro use-case services.
   */
  private MyCompanyPresenter myCompanyPresenter() {
    return new MyCompanyPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, source, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.socialWebPresenceBadgingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.companyRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.attachmentsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(MyCompanyFragment fragment) {
    injectMyCompanyFragment(fragment);
  }

  /**
   * brareliaProUseCase(), applicationContext() and the scheduler getters are called separately for
   * the fragment and for the presenter. The two share an object only if the application component
   * returns the same one on each call.
   */
  private MyCompanyFragment injectMyCompanyFragment(MyCompanyFragment instance) {
    MyCompanyFragment_MembersInjector.injectSettingsService(instance, settingsService());
    MyCompanyFragment_MembersInjector.injectTradeRepository(instance, Preconditions.checkNotNull(brareliaApplicationComponent.tradeRepository(), "Cannot return null from a non-@Nullable component method"));
    MyCompanyFragment_MembersInjector.injectTemporaryFileService(instance, temporaryFileStorageService());
    MyCompanyFragment_MembersInjector.injectBrareliaProUseCase(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
    MyCompanyFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    MyCompanyFragment_MembersInjector.injectAppContext(instance, Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
    MyCompanyFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    MyCompanyFragment_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    // The presenter is constructed at this point. Its view and scope come from the builder inputs,
    // not from the fragment's own fields.
    MyCompanyFragment_MembersInjector.injectPresenter(instance, myCompanyPresenter());
    MyCompanyFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Builder implements MyCompanyComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private SettingsDestination.Company.Source source;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private MyCompanyContract.View view;

    @Override
    public MyCompanyComponent.Builder appComponent(BrareliaApplicationComponent component) {
      // Null is rejected at set time with NullPointerException, so build() only has to catch
      // setters that were never called.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public MyCompanyComponent.Builder source(SettingsDestination.Company.Source source) {
      this.source = Preconditions.checkNotNull(source);
      return this;
    }

    @Override
    public MyCompanyComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    @Override
    public MyCompanyComponent.Builder view(MyCompanyContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyCompanyComponent build() {
      // Throws IllegalStateException for the first missing input; all four setters are required,
      // in any order.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, MyCompanyContract.View.class);
      Preconditions.checkBuilderRequirement(source, SettingsDestination.Company.Source.class);
      return new DaggerMyCompanyComponent(brareliaApplicationComponent, lifecycleScopeProvider, view, source);
    }
  }
}
