/*
 * Sets the settingsService field of a DocumentContractEditFragment through a single static method.
 * The class is abstract and has no instance members, so it only holds that method.
 */
package com.valvalio.android.brarelia.presentation.controllers.document;

import com.valvalio.android.brarelia.application.SettingsService;

import dagger.MembersInjector;

public abstract class DocumentContractEditFragment_MembersInjector {

  public static void injectSettingsService(
      DocumentContractEditFragment instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}
