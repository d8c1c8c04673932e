/*
 * Assigns each of a DocumentClientEditFragment's five dependencies to its field, with one static
 * method per field. The methods are independent, so they can run in any order. Each stores its
 * argument as given, without a null check, and a repeated call overwrites the earlier value. The
 * fields are written directly, so they must stay accessible from this package.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client;

import com.valvalio.android.brarelia.application.DocumentEditService;
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService;
import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;

import dagger.MembersInjector;

public abstract class DocumentClientEditFragment_MembersInjector {
  public static void injectAndroidContactsService(DocumentClientEditFragment instance,
      AndroidContactsService androidContactsService) {
    instance.androidContactsService = androidContactsService;
  }

  public static void injectClientRepository(DocumentClientEditFragment instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  /**
   * The field is named permissionFlowBuilderService while its type is
   * PermissionRequestFlowBuilderService, so renaming the field means changing this method too.
   */
  public static void injectPermissionFlowBuilderService(DocumentClientEditFragment instance,
      PermissionRequestFlowBuilderService permissionFlowBuilderService) {
    instance.permissionFlowBuilderService = permissionFlowBuilderService;
  }

  /**
   * Stored as the contract interface type, so any implementation of
   * DocumentClientEditContract.Presenter fits.
   */
  public static void injectPresenter(DocumentClientEditFragment instance,
      DocumentClientEditContract.Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectDocumentEditService(DocumentClientEditFragment instance,
      DocumentEditService documentEditService) {
    instance.documentEditService = documentEditService;
  }
}
