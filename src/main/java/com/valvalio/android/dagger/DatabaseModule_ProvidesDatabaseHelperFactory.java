/*
 * Supplies the OrmLiteSqliteOpenHelper from DatabaseModule.providesDatabaseHelper to Dagger as a
 * Factory. Each get() call fetches a Context and then an ISynchronisationStateStore from the two
 * providers, since Java evaluates arguments left to right. It passes them to the static helper,
 * which invokes the module and throws if that returns null.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidesDatabaseHelperFactory implements Factory<OrmLiteSqliteOpenHelper> {
    private final DatabaseModule module;

    private final Provider<Context> contextProvider;

    /**
     * Resolved on every get(); this class keeps no reference to the store it receives, so any
     * reuse depends on how the provider is wrapped.
     */
    private final Provider<ISynchronisationStateStore> syncStateProvider;

    public DatabaseModule_ProvidesDatabaseHelperFactory(DatabaseModule module,
            Provider<Context> contextProvider,
            Provider<ISynchronisationStateStore> syncStateProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.syncStateProvider = syncStateProvider;
    }

    @Override
    public OrmLiteSqliteOpenHelper get() {
        return providesDatabaseHelper(module, contextProvider.get(), syncStateProvider.get());
    }

    public static DatabaseModule_ProvidesDatabaseHelperFactory create(DatabaseModule module,
            Provider<Context> contextProvider,
            Provider<ISynchronisationStateStore> syncStateProvider) {
        return new DatabaseModule_ProvidesDatabaseHelperFactory(module, contextProvider, syncStateProvider);
    }

    /**
     * A null helper from the module becomes a NullPointerException with the fixed message rather
     * than a null injection.
     */
    public static OrmLiteSqliteOpenHelper providesDatabaseHelper(DatabaseModule module, Context context,
            ISynchronisationStateStore store) {
        return Preconditions.checkNotNull(
                module.providesDatabaseHelper(context, store),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
