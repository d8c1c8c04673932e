/*
 * Sets the two members of ItemEditPresenter that its constructor does not take: settingsService
 * and brareliaProUseCase. injectMembers reads each provider once and delegates to the static
 * setters. DaggerItemEditComponent calls those setters directly right after constructing the
 * presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit;

import com.valvalio.android.brarelia.application.SettingsService;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemEditPresenter_MembersInjector implements MembersInjector<ItemEditPresenter> {
  private final Provider<SettingsService> settingsServiceProvider;
  private final Provider<BrareliaProUseCase> brareliaProUseCaseProvider;

  public ItemEditPresenter_MembersInjector(Provider<SettingsService> settingsServiceProvider,
      Provider<BrareliaProUseCase> brareliaProUseCaseProvider) {
    this.settingsServiceProvider = settingsServiceProvider;
    this.brareliaProUseCaseProvider = brareliaProUseCaseProvider;
  }

  @Override
  public void injectMembers(ItemEditPresenter instance) {
    // Settings service first, then the pro use case. Code that reads either field before injection
    // completes sees null.
    injectSettingsService(instance, settingsServiceProvider.get());
    injectBrareliaProUseCase(instance, brareliaProUseCaseProvider.get());
  }

  /**
   * Direct field assignment with no null check. It overwrites any earlier value.
   */
  public static void injectSettingsService(ItemEditPresenter instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectBrareliaProUseCase(ItemEditPresenter instance, BrareliaProUseCase brareliaProUseCase) {
    instance.brareliaProUseCase = brareliaProUseCase;
  }
}
