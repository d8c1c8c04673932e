/*
 * Injects the single ClientRepository field of a DocumentClientListFragment. injectMembers
 * resolves the provider once per call and delegates to the public static injectClientRepository,
 * which a component can also call directly with a value it already holds.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients;

import com.valvalio.android.brarelia.domain.client.ClientRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentClientListFragment_MembersInjector implements MembersInjector<DocumentClientListFragment> {
  private final Provider<ClientRepository> clientRepositoryProvider;

  public DocumentClientListFragment_MembersInjector(Provider<ClientRepository> clientRepositoryProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
  }

  @Override
  public void injectMembers(DocumentClientListFragment instance) {
    injectClientRepository(instance, clientRepositoryProvider.get());
  }

  public static void injectClientRepository(DocumentClientListFragment instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }
}
