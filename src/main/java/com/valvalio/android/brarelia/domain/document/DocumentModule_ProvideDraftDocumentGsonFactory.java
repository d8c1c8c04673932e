/*
 * Produces the Gson for draft documents by passing two adapter factories, one for resource list
 * envelopes and one for single resource envelopes, to DocumentModule.provideDraftDocumentGson.
 * Both providers are stored at construction and resolved only when get() runs, so neither adapter
 * factory is created before a Gson is requested.
 */
package com.valvalio.android.brarelia.domain.document;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory;
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_ProvideDraftDocumentGsonFactory implements Factory<Gson> {
  private final DocumentModule module;

  /**
   * Supplies the first argument of provideDraftDocumentGson, the adapter factory for list
   * envelopes.
   */
  private final Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider;

  /**
   * Supplies the second argument of provideDraftDocumentGson, the adapter factory for single
   * resource envelopes.
   */
  private final Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider;

  public DocumentModule_ProvideDraftDocumentGsonFactory(DocumentModule module,
      Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider,
      Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider) {
    this.module = module;
    this.resourceListEnvelopeTypeAdapterFactoryProvider = resourceListEnvelopeTypeAdapterFactoryProvider;
    this.resourceEnvelopeTypeAdapterFactoryProvider = resourceEnvelopeTypeAdapterFactoryProvider;
  }

  @Override
  public Gson get() {
    // Java evaluates arguments left to right, so the list-envelope factory is obtained before the
    // single-envelope one; both providers are asked again on every call and no Gson is cached
    // here.
    return provideDraftDocumentGson(module, resourceListEnvelopeTypeAdapterFactoryProvider.get(), resourceEnvelopeTypeAdapterFactoryProvider.get());
  }

  public static DocumentModule_ProvideDraftDocumentGsonFactory create(DocumentModule module,
      Provider<ResourceListEnvelopeTypeAdapterFactory> resourceListEnvelopeTypeAdapterFactoryProvider,
      Provider<ResourceEnvelopeTypeAdapterFactory> resourceEnvelopeTypeAdapterFactoryProvider) {
    // create() only wraps the constructor and takes the same three arguments in the same order.
    return new DocumentModule_ProvideDraftDocumentGsonFactory(module, resourceListEnvelopeTypeAdapterFactoryProvider, resourceEnvelopeTypeAdapterFactoryProvider);
  }

  public static Gson provideDraftDocumentGson(DocumentModule instance,
      ResourceListEnvelopeTypeAdapterFactory resourceListEnvelopeTypeAdapterFactory,
      ResourceEnvelopeTypeAdapterFactory resourceEnvelopeTypeAdapterFactory) {
    // A null Gson from the module fails here with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideDraftDocumentGson(resourceListEnvelopeTypeAdapterFactory, resourceEnvelopeTypeAdapterFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
