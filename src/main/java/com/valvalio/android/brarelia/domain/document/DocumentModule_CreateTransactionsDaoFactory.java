/*
 * Hands out the ORMLite Dao for Transaction rows keyed by String by giving
 * DocumentModule.createTransactionsDao the OrmLiteSqliteOpenHelper from its provider. The helper
 * is requested in each get(), so the database helper is not touched until a Dao is actually
 * needed.
 */
package com.valvalio.android.brarelia.domain.document;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.valvalio.android.brarelia.domain.transaction.Transaction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_CreateTransactionsDaoFactory implements Factory<Dao<Transaction, String>> {
  private final DocumentModule module;

  private final Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider;

  public DocumentModule_CreateTransactionsDaoFactory(DocumentModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    this.module = module;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public Dao<Transaction, String> get() {
    // No Dao is stored here; whether repeated calls share one depends on the module and on what
    // the helper provider returns.
    return createTransactionsDao(module, databaseHelperProvider.get());
  }

  public static DocumentModule_CreateTransactionsDaoFactory create(DocumentModule module,
      Provider<OrmLiteSqliteOpenHelper> databaseHelperProvider) {
    return new DocumentModule_CreateTransactionsDaoFactory(module, databaseHelperProvider);
  }

  public static Dao<Transaction, String> createTransactionsDao(DocumentModule instance,
      OrmLiteSqliteOpenHelper databaseHelper) {
    // If the module returns null, checkNotNull throws NullPointerException with this message
    // instead of injecting null.
    return Preconditions.checkNotNull(instance.createTransactionsDao(databaseHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
