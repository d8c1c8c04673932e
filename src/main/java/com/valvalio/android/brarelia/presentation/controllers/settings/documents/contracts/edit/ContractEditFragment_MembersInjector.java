/*
 * Gives a ContractEditFragment its SettingsService, a plain field assignment with no validation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit;

import com.valvalio.android.brarelia.application.SettingsService;

import dagger.MembersInjector;

public final class ContractEditFragment_MembersInjector {
  public static void injectSettingsService(ContractEditFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}
