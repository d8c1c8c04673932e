/*
 * Static setters each write one dependency straight into the matching field of a
 * PaymentReminderEmailFragment; DaggerPaymentReminderEmailComponent calls them one after another
 * during injection. The fields must therefore be reachable from this package, and no setter checks
 * its argument for null.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository;

import dagger.MembersInjector;

public abstract class PaymentReminderEmailFragment_MembersInjector {
  /**
   * Typed as DocumentShareRepository, so the component's DocumentShareRemoteRepository is stored
   * through this wider type.
   */
  public static void injectDocumentShareRepository(
      PaymentReminderEmailFragment instance, DocumentShareRepository documentShareRepository) {
    instance.documentShareRepository = documentShareRepository;
  }

  public static void injectErrorService(
      PaymentReminderEmailFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectAndroidContactsService(
      PaymentReminderEmailFragment instance, AndroidContactsService androidContactsService) {
    instance.androidContactsService = androidContactsService;
  }

  public static void injectPermissionFlowBuilderService(
      PaymentReminderEmailFragment instance,
      PermissionRequestFlowBuilderService permissionFlowBuilderService) {
    instance.permissionFlowBuilderService = permissionFlowBuilderService;
  }

  /**
   * Takes the Presenter interface type, so the component can pass its concrete
   * PaymentReminderEmailPresenter.
   */
  public static void injectPresenter(
      PaymentReminderEmailFragment instance, PaymentReminderEmailContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
