/*
 * Lets Dagger obtain a DocumentDetailRepository by calling
 * DocumentDetailModule.providesDocumentDetailRepository with a Retrofit. get() reads
 * restAdapterProvider each time, so this class caches neither a repository nor a Retrofit; any
 * caching belongs to whatever wraps the factory.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DocumentDetailModule_ProvidesDocumentDetailRepositoryFactory implements Factory<DocumentDetailRepository> {
    private final DocumentDetailModule module;

    private final Provider<Retrofit> restAdapterProvider;

    public DocumentDetailModule_ProvidesDocumentDetailRepositoryFactory(DocumentDetailModule module,
            Provider<Retrofit> restAdapterProvider) {
        this.module = module;
        this.restAdapterProvider = restAdapterProvider;
    }

    @Override
    public DocumentDetailRepository get() {
        return providesDocumentDetailRepository(module, restAdapterProvider.get());
    }

    public static DocumentDetailModule_ProvidesDocumentDetailRepositoryFactory create(DocumentDetailModule module,
            Provider<Retrofit> restAdapterProvider) {
        return new DocumentDetailModule_ProvidesDocumentDetailRepositoryFactory(module, restAdapterProvider);
    }

    /**
     * Callable without a factory instance when a Retrofit is already at hand;
     * Preconditions.checkNotNull turns a null repository into a NullPointerException instead of
     * injecting null.
     */
    public static DocumentDetailRepository providesDocumentDetailRepository(DocumentDetailModule module,
            Retrofit retrofit) {
        return Preconditions.checkNotNull(
                module.providesDocumentDetailRepository(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
