/*
 * Wires ChangeOrderItemEditFragment and its presenter from an application component plus four
 * values supplied per screen through the Builder. inject sets the fragment's fields in a fixed
 * order. Along the way it constructs a fresh presenter, then fills the presenter's extra fields,
 * and hands it to the fragment. ItemService and ErrorService are built anew on every request, from
 * application-component parts. Each value taken from the application component is null-checked as
 * it is fetched.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerChangeOrderItemEditComponent implements ChangeOrderItemEditComponent {
  /**
   * Source of every shared dependency. Each access goes back through this component at the moment
   * a dependency is needed.
   */
  private final BrareliaApplicationComponent appComponent;

  /**
   * Per-screen values fixed at build time and passed unchanged into the presenter.
   */
  private final ChangeOrderItemEditContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProviderRef;

  private final FragmentActivity activity;

  private final String currencyCode;

  /**
   * Reachable only through Builder.build, which has already rejected a null appComponent,
   * lifecycleScopeProvider, view or activity.
   */
  private DaggerChangeOrderItemEditComponent(
      BrareliaApplicationComponent appComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderRefParam,
      ChangeOrderItemEditContract.View viewParam,
      String currencyCodeParam,
      FragmentActivity activityParam) {
    this.appComponent = appComponentParam;
    this.view = viewParam;
    this.lifecycleScopeProviderRef = lifecycleScopeProviderRefParam;
    this.activity = activityParam;
    this.currencyCode = currencyCodeParam;
  }

  public static ChangeOrderItemEditComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new ItemService on every call. So the fragment (via injectItemService) and the
   * presenter (via getChangeOrderItemEditPresenter) hold two separate ItemService objects, not one
   * shared instance.
   */
  private ItemService getItemService() {
    return new ItemService(Preconditions.checkNotNull(appComponent.itemRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.taxRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.markupRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.currencyService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Like getItemService, this builds a new ErrorService per call, so the fragment and presenter
   * each get their own.
   */
  private ErrorService getErrorService() {
    return new ErrorService(Preconditions.checkNotNull(appComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Constructs the presenter, then sets its extra fields. Code in the presenter's constructor
   * cannot rely on brareliaProUseCase, brareliaExperiment or analyticsService.
   */
  private ChangeOrderItemEditPresenter getChangeOrderItemEditPresenter() {
    // currencyCode is the one value here that can be null, because the Builder neither checks nor
    // requires it.
    return injectChangeOrderItemEditPresenter(ChangeOrderItemEditPresenter_Factory.newInstance(view,
        Preconditions.checkNotNull(appComponent.itemTotal(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.currencyService(), "Cannot return null from a non-@Nullable component method"),
        getItemService(),
        Preconditions.checkNotNull(appComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"),
        lifecycleScopeProviderRef,
        getErrorService(),
        activity,
        Preconditions.checkNotNull(appComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"),
        currencyCode,
        Preconditions.checkNotNull(appComponent.userContext(), "Cannot return null from a non-@Nullable component method")));
  }

  @Override
  public void inject(final ChangeOrderItemEditFragment fragment) {
    injectChangeOrderItemEditFragment(fragment);
  }

  /**
   * Runs after the constructor has returned. Any presenter code that reads brareliaProUseCase,
   * brareliaExperiment or analyticsService must run after this method.
   */
  private ChangeOrderItemEditPresenter injectChangeOrderItemEditPresenter(
      ChangeOrderItemEditPresenter instance) {
    ChangeOrderItemEditPresenter_MembersInjector.injectBrareliaProUseCase(instance, Preconditions.checkNotNull(appComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderItemEditPresenter_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(appComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderItemEditPresenter_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(appComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The presenter is built at the sixth step, after the fragment's earlier fields are set. If a
   * later scheduler lookup fails, the fragment is left holding a presenter but without its
   * schedulers.
   */
  private ChangeOrderItemEditFragment injectChangeOrderItemEditFragment(
      ChangeOrderItemEditFragment instance) {
    ChangeOrderItemEditFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(appComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderItemEditFragment_MembersInjector.injectItemService(instance, getItemService());
    ChangeOrderItemEditFragment_MembersInjector.injectFormattingService(instance, Preconditions.checkNotNull(appComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderItemEditFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(appComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderItemEditFragment_MembersInjector.injectErrorService(instance, getErrorService());
    ChangeOrderItemEditFragment_MembersInjector.injectPresenter(instance, getChangeOrderItemEditPresenter());
    ChangeOrderItemEditFragment_MembersInjector.injectMainScheduler(instance, Preconditions.checkNotNull(appComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    ChangeOrderItemEditFragment_MembersInjector.injectBgScheduler(instance, Preconditions.checkNotNull(appComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the constructor arguments for the component. Calling a setter twice keeps the last
   * value.
   */
  private static final class Builder implements ChangeOrderItemEditComponent.Builder {
    private BrareliaApplicationComponent appComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private ChangeOrderItemEditContract.View view;

    private String currencyCode;

    private FragmentActivity activity;

    @Override
    public Builder activity(FragmentActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder currencyCode(String currencyCode) {
      this.currencyCode = currencyCode;
      return this;
    }

    @Override
    public Builder view(ChangeOrderItemEditContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> provider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(provider);
      return this;
    }

    @Override
    public Builder appComponent(BrareliaApplicationComponent component) {
      this.appComponent = Preconditions.checkNotNull(component);
      return this;
    }

    @Override
    public ChangeOrderItemEditComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(BrareliaApplicationComponent.class.getCanonicalName() + " must be set");
      }
      if (lifecycleScopeProvider == null) {
        throw new IllegalStateException(LifecycleScopeProvider.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(ChangeOrderItemEditContract.View.class.getCanonicalName() + " must be set");
      }
      if (activity == null) {
        throw new IllegalStateException(FragmentActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerChangeOrderItemEditComponent(appComponent, lifecycleScopeProvider, view, currencyCode, activity);
    }
  }
}
