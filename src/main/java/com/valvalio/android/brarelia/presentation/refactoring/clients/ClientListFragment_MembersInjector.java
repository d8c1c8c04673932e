/*
 * Writes five dependencies into a ClientListFragment's fields. injectMembers pulls one value from
 * each stored provider and hands it to a static inject method that assigns the matching field.
 * Those static methods are public, so a component can call them directly with values it already
 * holds and skip the providers. Fields are filled in a fixed order: client repository, preference
 * store, analytics service, banner presenter, then permission flow builder service.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients;

import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientListFragment_MembersInjector implements MembersInjector<ClientListFragment> {
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<BannerContract.Presenter> bannerPresenterProvider;

  private final Provider<PermissionRequestFlowBuilderService> permissionFlowBuilderServiceProvider;

  public ClientListFragment_MembersInjector(Provider<ClientRepository> clientRepositoryProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<BannerContract.Presenter> bannerPresenterProvider,
      Provider<PermissionRequestFlowBuilderService> permissionFlowBuilderServiceProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.bannerPresenterProvider = bannerPresenterProvider;
    this.permissionFlowBuilderServiceProvider = permissionFlowBuilderServiceProvider;
  }

  /**
   * Each provider is asked once per call, so injecting the same fragment twice replaces all five
   * fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(ClientListFragment instance) {
    // The assignments happen one at a time. If a provider throws partway through, the fields
    // written before it keep their new values and the rest keep their previous ones.
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
    injectBannerPresenter(instance, bannerPresenterProvider.get());
    injectPermissionFlowBuilderService(instance, permissionFlowBuilderServiceProvider.get());
  }

  public static void injectClientRepository(ClientListFragment instance,
      ClientRepository clientRepository) {
    // A plain field write with no null check, so a null argument leaves the field null.
    instance.clientRepository = clientRepository;
  }

  public static void injectPreferenceStore(ClientListFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectAnalyticsTrackingService(ClientListFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  public static void injectBannerPresenter(ClientListFragment instance,
      BannerContract.Presenter bannerPresenter) {
    instance.bannerPresenter = bannerPresenter;
  }

  public static void injectPermissionFlowBuilderService(ClientListFragment instance,
      PermissionRequestFlowBuilderService permissionFlowBuilderService) {
    instance.permissionFlowBuilderService = permissionFlowBuilderService;
  }
}
