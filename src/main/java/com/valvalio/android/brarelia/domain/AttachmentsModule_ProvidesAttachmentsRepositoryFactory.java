/*
 * Builds AttachmentsRepository instances for dependency injection. get() pulls a Retrofit from its
 * provider and passes it, with the held module, to providesAttachmentsRepository, which asks the
 * module for the repository and refuses null.
 */
package com.valvalio.android.brarelia.domain;

import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AttachmentsModule_ProvidesAttachmentsRepositoryFactory implements Factory<AttachmentsRepository> {
  private final AttachmentsModule module;

  private final Provider<Retrofit> restAdapterProvider;

  public AttachmentsModule_ProvidesAttachmentsRepositoryFactory(AttachmentsModule module,
      Provider<Retrofit> restAdapterProvider) {
    this.module = module;
    this.restAdapterProvider = restAdapterProvider;
  }

  @Override
  public AttachmentsRepository get() {
    // Each call fetches the Retrofit and calls the module again; whether the same repository comes
    // back depends on the module and on any scoping around this factory.
    return providesAttachmentsRepository(module, restAdapterProvider.get());
  }

  public static AttachmentsModule_ProvidesAttachmentsRepositoryFactory create(
      AttachmentsModule module, Provider<Retrofit> restAdapterProvider) {
    return new AttachmentsModule_ProvidesAttachmentsRepositoryFactory(module, restAdapterProvider);
  }

  public static AttachmentsRepository providesAttachmentsRepository(AttachmentsModule instance,
      Retrofit restAdapter) {
    // A null from the module fails here with NullPointerException instead of reaching injection
    // sites.
    return Preconditions.checkNotNull(instance.providesAttachmentsRepository(restAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
