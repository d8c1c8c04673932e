/*
 * Adapts DatabaseModule's provideSynchronisationStateStore method to the Dagger Factory interface
 * so the injection graph can obtain an ISynchronisationStateStore. The instance get() path takes a
 * PreferenceStore from its provider and hands it, with the held module, to the static method,
 * which calls the module and rejects a null result.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSynchronisationStateStoreFactory implements Factory<ISynchronisationStateStore> {
    private final DatabaseModule module;

    /**
     * Only the Provider is stored, so the PreferenceStore is resolved at each get() rather than
     * when the factory is built.
     */
    private final Provider<PreferenceStore> preferenceStoreProvider;

    public DatabaseModule_ProvideSynchronisationStateStoreFactory(DatabaseModule module,
            Provider<PreferenceStore> preferenceStoreProvider) {
        this.module = module;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public ISynchronisationStateStore get() {
        return provideSynchronisationStateStore(module, preferenceStoreProvider.get());
    }

    public static DatabaseModule_ProvideSynchronisationStateStoreFactory create(DatabaseModule module,
            Provider<PreferenceStore> preferenceStoreProvider) {
        return new DatabaseModule_ProvideSynchronisationStateStoreFactory(module, preferenceStoreProvider);
    }

    /**
     * Used by get() and by callers that already hold a PreferenceStore; Preconditions.checkNotNull
     * throws a NullPointerException carrying the message below when the module returns null, so
     * injection never yields null.
     */
    public static ISynchronisationStateStore provideSynchronisationStateStore(DatabaseModule module,
            PreferenceStore store) {
        return Preconditions.checkNotNull(
                module.provideSynchronisationStateStore(store),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
