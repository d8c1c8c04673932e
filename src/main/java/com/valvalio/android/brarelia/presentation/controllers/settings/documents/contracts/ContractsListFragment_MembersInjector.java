/*
 * Sets the settings-service and error-service fields of a ContractsListFragment. The two
 * assignments are independent and unchecked, so a null value is stored unchanged.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.SettingsService;

import dagger.MembersInjector;

public final class ContractsListFragment_MembersInjector {
  public static void injectSettingsService(ContractsListFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectErrorService(ContractsListFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }
}
