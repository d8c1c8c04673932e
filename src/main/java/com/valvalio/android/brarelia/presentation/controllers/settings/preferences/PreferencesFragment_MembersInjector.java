/*
 * Sets the settingsService field of a PreferencesFragment, either through an injector instance
 * that pulls a SettingsService from the Provider given to create, or directly through the static
 * injectSettingsService call.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.preferences;

import com.valvalio.android.brarelia.application.SettingsService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreferencesFragment_MembersInjector implements MembersInjector<PreferencesFragment> {
  @Override
  public void injectMembers(PreferencesFragment instance) {
    // Calls get on the provider for each injection, so whether fragments share one SettingsService
    // depends on how that provider is scoped.
    injectSettingsService(instance, settingsServiceProvider.get());
  }

  public static MembersInjector<PreferencesFragment> create(Provider<SettingsService> settingsServiceProvider) {
    return new PreferencesFragment_MembersInjector(settingsServiceProvider);
  }

  public static void injectSettingsService(PreferencesFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  private final Provider<SettingsService> settingsServiceProvider;

  private PreferencesFragment_MembersInjector(Provider<SettingsService> settingsServiceProvider) {
    this.settingsServiceProvider = settingsServiceProvider;
  }
}
