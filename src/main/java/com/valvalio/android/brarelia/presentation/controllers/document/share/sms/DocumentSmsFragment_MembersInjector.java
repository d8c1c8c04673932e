/*
 * Static helpers that each write one dependency straight into the matching field of a
 * DocumentSmsFragment. A method only assigns its argument, with no null check and no return value,
 * so whatever is passed, null included, is stored as is. The methods share no state and none reads
 * a field another one sets, so calling them in any order leaves the fragment with the same fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.sms;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public abstract class DocumentSmsFragment_MembersInjector {
  public static void injectErrorService(
      DocumentSmsFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectAnalytics(
      DocumentSmsFragment instance, AnalyticsTrackingService analytics) {
    instance.analytics = analytics;
  }

  public static void injectClientRepository(
      DocumentSmsFragment instance, ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  public static void injectAndroidContactsService(
      DocumentSmsFragment instance, AndroidContactsService androidContactsService) {
    instance.androidContactsService = androidContactsService;
  }

  public static void injectDocumentShareRepository(
      DocumentSmsFragment instance, DocumentShareRepository documentShareRepository) {
    instance.documentShareRepository = documentShareRepository;
  }

  public static void injectPermissionFlowBuilderService(
      DocumentSmsFragment instance,
      PermissionRequestFlowBuilderService permissionFlowBuilderService) {
    instance.permissionFlowBuilderService = permissionFlowBuilderService;
  }

  public static void injectPreferenceStore(
      DocumentSmsFragment instance, PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * bgScheduler and mainScheduler share the type Scheduler, so only the method name tells them
   * apart. Passing the two the other way round stores each scheduler under the other field, and
   * nothing here would catch it.
   */
  public static void injectBgScheduler(DocumentSmsFragment instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }

  public static void injectMainScheduler(
      DocumentSmsFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
