/*
 * Assembles the dependencies of an ItemListFragment. The nested Builder collects an application
 * component, a lifecycle scope provider, the list view, the change-order flag and the host
 * activity, and build() hands them to the private constructor. inject() then fills the fragment's
 * fields through ItemListFragment_MembersInjector, using private factory methods that build a
 * fresh ItemService, BannerPresenter, ErrorService and ItemListPresenter on every call from
 * objects the application component returns. Nothing is cached, so each injection creates new
 * instances; the only state is the five values fixed at build time.
 */
package com.valvalio.android.brarelia.presentation.refactoring.items;

import androidx.fragment.app.FragmentActivity;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.application.ItemService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;

import dagger.internal.Preconditions;

public final class DaggerItemListComponent implements ItemListComponent {
  /**
   * Source of every application-level dependency; its getters are asked again on each use rather
   * than stored, and every result passes through checkNotNull, which throws NullPointerException
   * with the given message if the component hands back null.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  /**
   * The view, scope provider, activity and flag reach only ItemListPresenter; every other member
   * injected into the fragment comes from the application component.
   */
  private final ItemListContract.View view;

  private final LifecycleScopeProvider<?> lifecycleScopeProvider;

  private final FragmentActivity activity;

  /**
   * Boxed so the Builder can tell an unset flag (null) from false; once built, it is never null
   * here.
   */
  private final Boolean isForChangeOrder;

  /**
   * Private: the only way in is builder() followed by build(), which has already rejected any
   * missing argument.
   */
  private DaggerItemListComponent(
      BrareliaApplicationComponent brareliaApplicationComponentParam,
      LifecycleScopeProvider<?> lifecycleScopeProviderParam,
      ItemListContract.View viewParam,
      Boolean isForChangeOrderParam,
      FragmentActivity activityParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
    this.lifecycleScopeProvider = lifecycleScopeProviderParam;
    this.view = viewParam;
    this.activity = activityParam;
    this.isForChangeOrder = isForChangeOrderParam;
  }

  /**
   * Callers chain the five setters in any order, then call build().
   */
  public static ItemListComponent.Builder builder() {
    return new DaggerItemListComponent.Builder();
  }

  /**
   * Returns a new ItemService on every call, built from six application-level collaborators, with
   * no sharing between calls.
   */
  private ItemService itemService() {
    return new ItemService(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.itemRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.taxRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.markupRepository(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.dataFormattingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.currencyService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds a fresh BannerPresenter from fifteen application-level objects, including the
   * background and main schedulers and the analytics service that ItemListPresenter also receives.
   */
  private BannerPresenter bannerPresenter() {
    return new BannerPresenter(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.invoiceOverdueBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.paymentsRequired(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaProBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaProQBUpgradeLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaEliteIntroBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.documentUsageLimitBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsUsageLimitBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.linkHandler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Called only from itemListPresenter(), so each presenter gets its own ErrorService.
   */
  private ErrorService errorService() {
    return new ErrorService(
        Preconditions.checkNotNull(
            brareliaApplicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.authenticatedApplication(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Combines the builder-supplied scope provider, view and activity with a new ItemService and
   * ErrorService plus shared application objects; isForChangeOrder is passed through exactly as
   * given to the Builder.
   */
  private ItemListPresenter itemListPresenter() {
    return new ItemListPresenter(
        lifecycleScopeProvider,
        view,
        activity,
        itemService(),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.backgroundThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.mainThreadScheduler(),
            "Cannot return null from a non-@Nullable component method"),
        errorService(),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"),
        isForChangeOrder);
  }

  @Override
  public void inject(ItemListFragment fragment) {
    // The helper returns the fragment, but that result is ignored; the fields are set on the
    // caller's object in place.
    injectItemListFragment(fragment);
  }

  private ItemListFragment injectItemListFragment(ItemListFragment instance) {
    // Fields are set in this order; if any application getter returns null, the
    // NullPointerException leaves the fields assigned before it set and the later ones untouched.
    ItemListFragment_MembersInjector.injectService(instance, itemService());
    ItemListFragment_MembersInjector.injectPreferenceStore(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.preferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
    ItemListFragment_MembersInjector.injectAnalyticsTrackingService(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"));
    ItemListFragment_MembersInjector.injectBannerPresenter(instance, bannerPresenter());
    ItemListFragment_MembersInjector.injectBrareliaExperiment(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.brareliaExperiment(),
            "Cannot return null from a non-@Nullable component method"));
    ItemListFragment_MembersInjector.injectCurrencyService(
        instance,
        Preconditions.checkNotNull(
            brareliaApplicationComponent.currencyService(),
            "Cannot return null from a non-@Nullable component method"));
    // Built last; constructing it creates a second ItemService, so the presenter and the
    // fragment's service field never share an ItemService instance.
    ItemListFragment_MembersInjector.injectPresenter(instance, itemListPresenter());
    return instance;
  }

  /**
   * Each setter rejects null at once with NullPointerException and returns this for chaining;
   * calling a setter twice keeps the last value.
   */
  private static final class Builder implements ItemListComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    private LifecycleScopeProvider<?> lifecycleScopeProvider;

    private ItemListContract.View view;

    private Boolean isForChangeOrder;

    private FragmentActivity activity;

    @Override
    public DaggerItemListComponent.Builder appComponent(
        BrareliaApplicationComponent brareliaApplicationComponentParam) {
      this.brareliaApplicationComponent = Preconditions.checkNotNull(brareliaApplicationComponentParam);
      return this;
    }

    @Override
    public DaggerItemListComponent.Builder lifecycleScopeProvider(
        LifecycleScopeProvider<?> lifecycleScopeProviderParam) {
      this.lifecycleScopeProvider = Preconditions.checkNotNull(lifecycleScopeProviderParam);
      return this;
    }

    @Override
    public DaggerItemListComponent.Builder view(ItemListContract.View viewParam) {
      this.view = Preconditions.checkNotNull(viewParam);
      return this;
    }

    @Override
    public DaggerItemListComponent.Builder isForChangeOrder(boolean isForChangeOrderParam) {
      // The primitive is boxed before the check, so this check cannot fail; the field stays null
      // only if this setter is never called, and build() catches that case.
      this.isForChangeOrder = Preconditions.checkNotNull(isForChangeOrderParam);
      return this;
    }

    @Override
    public DaggerItemListComponent.Builder activity(FragmentActivity activityParam) {
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ItemListComponent build() {
      // checkBuilderRequirement throws IllegalStateException for the first input still null, in
      // this order; for example, a builder missing both the view and the activity reports the
      // view.
      Preconditions.checkBuilderRequirement(
          brareliaApplicationComponent, BrareliaApplicationComponent.class);
      Preconditions.checkBuilderRequirement(lifecycleScopeProvider, LifecycleScopeProvider.class);
      Preconditions.checkBuilderRequirement(view, ItemListContract.View.class);
      Preconditions.checkBuilderRequirement(isForChangeOrder, Boolean.class);
      Preconditions.checkBuilderRequirement(activity, FragmentActivity.class);
      return new DaggerItemListComponent(
          brareliaApplicationComponent, lifecycleScopeProvider, view, isForChangeOrder, activity);
    }
  }
}
