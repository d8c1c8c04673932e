package com.valvalio.android.brarelia.presentation.controllers.document;

import com.valvalio.android.brarelia.application.SettingsService;

import dagger.MembersInjector;

/**
 * Single setter that stores settingsService unchanged, so the fragment field must stay
 * package-visible.
 */
public final class DocumentContractEditFragment_MembersInjector implements MembersInjector<DocumentContractEditFragment> {

  public static void injectSettingsService(
      DocumentContractEditFragment instance, SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}
