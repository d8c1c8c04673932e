/*
 * Builds the dependency graph for the item-markup list screen. A Builder collects three things:
 * the parent application component, the screen's view and a lifecycle scope provider. build()
 * turns them into a component whose inject() fills the fragment's fields. This class caches
 * nothing, so every inject call creates a new presenter, ErrorService and ItemService. Objects
 * taken from the parent component are null-checked when they are used, so a parent that returns
 * null fails with a NullPointerException during injection.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerItemMarkupListComponent implements ItemMarkupListComponent {
  // Each dependency built here calls this component's accessors again, so whether repeated calls
  // return the same object depends on that component.
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final ItemMarkupListContract.View view;

  // Only reached through Builder.build(), which has already verified that all three arguments were
  // set.
  private DaggerItemMarkupListComponent(BrareliaApplicationComponent brareliaApplicationComponentParam,
      ItemMarkupListContract.View viewParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
    this.view = viewParam;
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
  }

  public static ItemMarkupListComponent.Builder builder() {
    return new Builder();
  }

  // Creates a new ErrorService from the application context and authenticated application; it runs
  // once for each presenter built.
  private ErrorService errorService() {
    return new ErrorService(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.authenticatedApplication(), "Cannot return null from a non-@Nullable component method"));
  }

  private ItemService itemService() {
    return new ItemService(Preconditions.checkNotNull(brareliaApplicationComponent.itemRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.taxRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.markupRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.dataFormattingService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"));
  }

  // Assembles the presenter from ten positional constructor arguments. The view and lifecycle
  // provider come from this component, the ErrorService and ItemService come from the helpers
  // above, and the rest come from the parent. The background scheduler comes before the main
  // scheduler here, so any reordering of the constructor's parameters must be matched in this
  // call.
  private ItemMarkupListPresenter itemMarkupListPresenter() {
    return new ItemMarkupListPresenter(view, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"), lifecycleScopeProvider, Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), errorService(), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"), itemService(), Preconditions.checkNotNull(brareliaApplicationComponent.userContext(), "Cannot return null from a non-@Nullable component method"));
  }

  // The helper's return value is discarded; the caller's fragment is changed in place.
  @Override
  public void inject(ItemMarkupListFragment itemMarkupListFragment) {
    injectItemMarkupListFragment(itemMarkupListFragment);
  }

  // Assigns five fields directly on the fragment and returns the same instance. The presenter is
  // built before any assignment, so if building it fails (for example, a null repository from the
  // parent), none of these fields get set.
  private ItemMarkupListFragment injectItemMarkupListFragment(
      ItemMarkupListFragment instance) {
    ItemMarkupListFragment_MembersInjector.injectPresenter(instance, itemMarkupListPresenter());
    ItemMarkupListFragment_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    ItemMarkupListFragment_MembersInjector.injectBrareliaExperiment(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaExperiment(), "Cannot return null from a non-@Nullable component method"));
    ItemMarkupListFragment_MembersInjector.injectCurrencyService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.currencyService(), "Cannot return null from a non-@Nullable component method"));
    ItemMarkupListFragment_MembersInjector.injectBrareliaProUseCase(instance, Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProUseCase(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  // Collects the three required inputs. Each setter rejects null at once with a
  // NullPointerException. Setters may be called in any order or repeated, and the last value wins.
  private static final class Builder implements ItemMarkupListComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private ItemMarkupListContract.View view;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public Builder view(ItemMarkupListContract.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public Builder lifecycleScopeProvider(LifecycleScopeProvider<?> lifecycleScopeProvider) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProvider);
      return this;
    }

    /**
     * Checks that each input was set, throwing IllegalStateException for the first one missing in
     * the order app component, view, lifecycle provider. For example, skipping only view() fails
     * on the second check.
     */
    @Override
    public ItemMarkupListComponent build() {
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(view, ItemMarkupListContract.View.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      return new DaggerItemMarkupListComponent(brareliaApplicationComponent, view, lifecycleScopeProvider);
    }
  }
}
