/*
 * Static setters that write a ClientRepository and an AndroidContactsService into a
 * ClientEditFragment's fields; each call overwrites the field and accepts null without a check.
 */
package com.valvalio.android.brarelia.presentation.controllers.client;

import com.valvalio.android.brarelia.application.platform.AndroidContactsService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;

import dagger.MembersInjector;

public final class ClientEditFragment_MembersInjector {

  public static void injectClientRepository(
      ClientEditFragment instance, ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  public static void injectAndroidContactsService(
      ClientEditFragment instance, AndroidContactsService androidContactsService) {
    instance.androidContactsService = androidContactsService;
  }
}
