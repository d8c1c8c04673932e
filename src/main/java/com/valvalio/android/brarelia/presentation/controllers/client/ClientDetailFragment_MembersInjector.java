/*
 * Static setters that write ClientDetailFragment's repository, communication service, error
 * service and main scheduler fields one at a time, so those fields must be reachable from this
 * package. No setter checks for null; DaggerClientDetailFragmentComponent checks each value before
 * passing it in.
 */
package com.valvalio.android.brarelia.presentation.controllers.client;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.CommunicationService;
import com.valvalio.android.brarelia.domain.client.ClientRepository;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public final class ClientDetailFragment_MembersInjector {

  public static void injectClientRepository(
      ClientDetailFragment instance, ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  public static void injectCommunicationService(
      ClientDetailFragment instance, CommunicationService communicationService) {
    instance.communicationService = communicationService;
  }

  public static void injectErrorService(ClientDetailFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  /**
   * Receives the scheduler that the component takes from mainThreadScheduler().
   */
  public static void injectMainScheduler(
      ClientDetailFragment instance, Scheduler mainScheduler) {
    instance.mainScheduler = mainScheduler;
  }
}
