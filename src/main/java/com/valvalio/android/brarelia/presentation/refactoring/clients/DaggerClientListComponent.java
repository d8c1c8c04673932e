/*
 * Wires a ClientListFragment from an application-wide BrareliaApplicationComponent. The nested
 * Builder takes that component, build() rejects a missing one, and the private constructor stores
 * it as the only state. inject() then fills the fragment's five fields through
 * ClientListFragment_MembersInjector's static methods. Three of those values come straight from
 * the application component, while the banner presenter and permission flow builder are
 * constructed anew on every injection. Each value read from the application component passes
 * through Preconditions.checkNotNull, so a null from it stops injection with an exception.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients;

import com.valvalio.android.dagger.BrareliaApplicationComponent;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.platform.AndroidPermissionsService;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerPresenter;

import dagger.internal.Preconditions;

/**
 * Component for ClientListFragment that draws its dependencies from BrareliaApplicationComponent.
 * Only BannerPresenter and PermissionRequestFlowBuilderService are built here.
 */
public final class DaggerClientListComponent implements ClientListComponent {
  /**
   * Set once by the constructor and read by every injection, so one component instance can inject
   * many fragments against the same application graph.
   */
  private final BrareliaApplicationComponent brareliaApplicationComponent;

  private DaggerClientListComponent(BrareliaApplicationComponent brareliaApplicationComponentParam) {
    this.brareliaApplicationComponent = brareliaApplicationComponentParam;
  }

  public static ClientListComponent.Builder builder() {
    return new Builder();
  }

  private BannerPresenter getBannerPresenter() {
    // Fifteen values are fetched from the application component on every call and passed by
    // position, in the order the BannerPresenter constructor expects. A null from any getter
    // throws before the presenter is built.
    return new BannerPresenter(Preconditions.checkNotNull(brareliaApplicationComponent.applicationContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceOverdueBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.paymentsRequired(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaProQBUpgradeLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.brareliaEliteIntroBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.documentUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsUsageLimitBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaProEliteBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.settingsBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.invoiceBrareliaRewardsBannerLogic(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.linkHandler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.backgroundThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.mainThreadScheduler(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
  }

  private PermissionRequestFlowBuilderService getPermissionRequestFlowBuilderService() {
    // A fresh AndroidPermissionsService and builder are made per injection, so fragments injected
    // by this component never share one.
    return new PermissionRequestFlowBuilderService(new AndroidPermissionsService());
  }

  @Override
  public void inject(ClientListFragment fragment) {
    // The fragment returned by injectClientListFragment is dropped, because injection works by
    // mutating the passed instance.
    injectClientListFragment(fragment);
  }

  private ClientListFragment injectClientListFragment(ClientListFragment instance) {
    // Order matters on failure: these three fields are written first, so a failing null check
    // inside getBannerPresenter leaves them set while the banner presenter and permission builder
    // stay unset.
    ClientListFragment_MembersInjector.injectClientRepository(instance, Preconditions.checkNotNull(brareliaApplicationComponent.clientRepository(), "Cannot return null from a non-@Nullable component method"));
    ClientListFragment_MembersInjector.injectPreferenceStore(instance, Preconditions.checkNotNull(brareliaApplicationComponent.preferenceStore(), "Cannot return null from a non-@Nullable component method"));
    ClientListFragment_MembersInjector.injectAnalyticsTrackingService(instance, Preconditions.checkNotNull(brareliaApplicationComponent.analyticsTrackingService(), "Cannot return null from a non-@Nullable component method"));
    ClientListFragment_MembersInjector.injectBannerPresenter(instance, getBannerPresenter());
    ClientListFragment_MembersInjector.injectPermissionFlowBuilderService(instance, getPermissionRequestFlowBuilderService());
    return instance;
  }

  private static final class Builder implements ClientListComponent.Builder {
    private BrareliaApplicationComponent brareliaApplicationComponent;

    @Override
    public Builder appComponent(BrareliaApplicationComponent appComponent) {
      // Rejects null at once, so build() can only fail when this method was never called.
      this.brareliaApplicationComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    @Override
    public ClientListComponent build() {
      // Throws IllegalStateException when appComponent was never set, rather than building a
      // component whose injection would fail with a NullPointerException.
      Preconditions.checkBuilderRequirement(brareliaApplicationComponent, BrareliaApplicationComponent.class);
      return new DaggerClientListComponent(brareliaApplicationComponent);
    }
  }
}
