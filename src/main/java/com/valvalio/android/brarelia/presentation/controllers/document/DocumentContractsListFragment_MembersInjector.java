/*
 * Static setters for the three DocumentContractsListFragment fields that
 * DaggerDocumentContractListFragmentComponent fills: settings service, error service and main
 * scheduler. Each one assigns the value directly with no null check, and the component calls them
 * in that order.
 */
package com.valvalio.android.brarelia.presentation.controllers.document;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.SettingsService;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public abstract class DocumentContractsListFragment_MembersInjector {

  public static void injectSettingsService(DocumentContractsListFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectErrorService(DocumentContractsListFragment instance,
      IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectMainScheduler(
      DocumentContractsListFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
