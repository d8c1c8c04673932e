/*
 * Opens the app's SQLite database through ORMLite and keeps its tables in line with the entity
 * classes. Creation builds one table per entity. An upgrade runs one version-specific cleanup step
 * and then drops and recreates every entity table, while a downgrade does the drop-and-recreate
 * with no cleanup step. All drops go through dropTables, which also clears the pagination state in
 * the ISynchronisationStateStore, so table contents and sync progress are reset together.
 * resetData offers the same wipe outside the open-helper callbacks.
 */
package com.valvalio.android.brarelia.domain.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.AndroidDatabaseConnection
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.DataPersisterManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.item.Item
import com.valvalio.android.brarelia.domain.item.ItemMarkup
import com.valvalio.android.brarelia.domain.item.ItemTax
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.domain.settings.Trade
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.infrastructure.database.UriPersister
import com.valvalio.android.logging.log
import java.io.InputStream
import java.sql.SQLException

class DatabaseHelper(
    context: Context,
    val syncStateStore: ISynchronisationStateStore,
    databaseName: String,
    cursorFactory: SQLiteDatabase.CursorFactory?,
    version: Int
) : OrmLiteSqliteOpenHelper(
    context,
    databaseName,
    cursorFactory,
    version,
    null as InputStream?
) {
    /**
     * Uses the fixed database file name, the default cursor factory and schema version 110.
     * Raising that number is what triggers onUpgrade on existing installs.
     */
    constructor(
        context: Context,
        syncStateStore: ISynchronisationStateStore
    ) : this(context, syncStateStore, "brarelia_database.db", null, 110)

    /**
     * Registers UriPersister each time the connection is configured, before any table creation or
     * DAO use, so entity fields handled by that persister can be mapped.
     */
    override fun onConfigure(db: SQLiteDatabase?) {
        super.onConfigure(db)
        DataPersisterManager.registerDataPersisters(UriPersister())
    }

    /**
     * Runs only when no database file exists yet, and just creates every entity table.
     */
    override fun onCreate(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource
    ) {
        createTables(connectionSource)
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        log.i("About to upgrade database from version $oldVersion to $newVersion.")

        // Issues a raw DROP TABLE IF EXISTS, so a table that is already gone is not an error. It
        // serves tables named by string rather than by entity class.
        fun dropTable(db: SQLiteDatabase, tableName: String) {
            db.compileStatement("DROP TABLE IF EXISTS $tableName").execute()
        }

        when {
            // Kotlin's when runs only the first branch whose condition holds, so one cleanup step
            // runs per upgrade. For example, oldVersion 95 skips the 90, 91 and 92 branches and
            // runs only the 97 branch. Versions 106, 107 and 108 each reach a single ALTER branch,
            // 109 and 110 reach the last branch, and anything above 110 matches none.
            oldVersion <= 90 -> {
                dropTable(database, "invoice_payment_options")
            }
            oldVersion <= 91 -> {
                dropTable(database, "payments_provider_accounts")
            }
            oldVersion <= 92 -> {
                dropTable(database, "payments_providers")
                dropTable(database, "payment_methods")
            }
            oldVersion <= 97 -> {
                dropTable(database, "payment_options")
            }
            oldVersion <= 105 -> {
                dropTable(database, "estimates")
                dropTable(database, "estimate_items")
                dropTable(database, "estimate_item_taxes")
                dropTable(database, "invoices")
                dropTable(database, "invoice_items")
                dropTable(database, "invoice_item_taxes")
                dropTable(database, "document_image")
                dropTable(database, "sections")
                dropTable(database, "transactions")
            }
            // The ALTER TABLE branches add columns with defaults that fill existing rows, and they
            // go through a DAO from this helper because executeRaw is a DAO method.
            oldVersion < 106 -> {
                val userSettingsDao: Dao<UserSettings, *> = getDao(UserSettings::class.java)
                userSettingsDao.executeRaw("ALTER TABLE `user_settings` ADD COLUMN lineItemMaxPhotos INTEGER DEFAULT 4")
            }
            oldVersion < 107 -> {
                val userDao: Dao<User, *> = getDao(User::class.java)
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN emailConfirmationRequired BOOLEAN DEFAULT false")
            }
            oldVersion < 108 -> {
                val userDao: Dao<User, *> = getDao(User::class.java)
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN subjectToUsageLimit BOOLEAN DEFAULT false")
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN creditsLeft INT DEFAULT 0")
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN monthlyCredits INT DEFAULT 5")
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN featureRegistrations STRING DEFAULT [] ")
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN cycleStartDay INT DEFAULT 1")
            }
            oldVersion < 109 -> {
                val userDao: Dao<User, *> = getDao(User::class.java)
                userDao.executeRaw("ALTER TABLE `users` ADD COLUMN preferSaasBanner BOOLEAN DEFAULT true")
            }
            oldVersion <= 110 -> {
                dropTable(database, "item_markup")
                dropTable(database, "markups")
            }
        }

        // Whichever branch ran, every entity table is then dropped, which also clears pagination
        // state, and rebuilt empty from the current entity classes.
        dropTables(connectionSource)
        createTables(connectionSource)
    }

    /**
     * Skips the cleanup branches and only drops and recreates the entity tables. The database
     * handle passed in is bound as ORMLite's special connection, so TableUtils works on that
     * handle during the callback.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        log.i("About to downgrade database from version $oldVersion to $newVersion.")
        // Stays true when a special connection was already registered before this call, so the
        // finally block leaves that connection in place.
        var savedConnection = true
        var connection = connectionSource.getSpecialConnection(databaseName)
        if (connection == null) {
            try {
                connection = AndroidDatabaseConnection(db, true)
                connectionSource.saveSpecialConnection(connection)
            } catch (e: SQLException) {
                // Saving can throw SQLException, which is rethrown unchecked so the downgrade
                // fails before any table is dropped.
                throw IllegalStateException("Could not save special connection", e)
            }
            savedConnection = false
        }

        try {
            dropTables(connectionSource)
            createTables(connectionSource)
        } finally {
            // Clears only a connection this method saved itself, and does so even when dropping or
            // recreating throws.
            if (!savedConnection) {
                connectionSource.clearSpecialConnection(connection)
            }
        }
    }

    /**
     * Creates all the tables for a Brarelia database.
     */
    private fun createTables(connectionSource: ConnectionSource) {
        // createTable fails if the table already exists, so callers must drop first when tables
        // may be present, as onUpgrade, onDowngrade and resetData do.
        TableUtils.createTable(connectionSource, Client::class.java)
        TableUtils.createTable(connectionSource, User::class.java)
        TableUtils.createTable(connectionSource, Item::class.java)
        TableUtils.createTable(connectionSource, ItemTax::class.java)
        TableUtils.createTable(connectionSource, Tax::class.java)
        TableUtils.createTable(connectionSource, Trade::class.java)
        TableUtils.createTable(connectionSource, Company::class.java)
        TableUtils.createTable(connectionSource, UserSettings::class.java)
        TableUtils.createTable(connectionSource, Contract::class.java)
        TableUtils.createTable(connectionSource, Markup::class.java)
        TableUtils.createTable(connectionSource, ItemMarkup::class.java)
    }

    /**
     * Drops all tables in the database.
     */
    private fun dropTables(connectionSource: ConnectionSource) {
        // Pagination state is cleared before any drop, so it is reset even if a later drop throws.
        syncStateStore.resetAllPaginationState()
        // The trailing true makes ORMLite ignore errors, so a missing table does not stop the
        // remaining drops.
        TableUtils.dropTable<Company, Any>(connectionSource, Company::class.java, true)
        TableUtils.dropTable<Trade, Any>(connectionSource, Trade::class.java, true)
        TableUtils.dropTable<Tax, Any>(connectionSource, Tax::class.java, true)
        TableUtils.dropTable<ItemTax, Any>(connectionSource, ItemTax::class.java, true)
        TableUtils.dropTable<Item, Any>(connectionSource, Item::class.java, true)
        TableUtils.dropTable<User, Any>(connectionSource, User::class.java, true)
        TableUtils.dropTable<Client, Any>(connectionSource, Client::class.java, true)
        TableUtils.dropTable<UserSettings, Any>(connectionSource, UserSettings::class.java, true)
        TableUtils.dropTable<Contract, Any>(connectionSource, Contract::class.java, true)
        TableUtils.dropTable<Markup, Any>(connectionSource, Markup::class.java, true)
        TableUtils.dropTable<ItemMarkup, Any>(connectionSource, ItemMarkup::class.java, true)
    }

    /**
     * Deletes all data in the database without deleting its structure.
     */
    fun resetData() {
        // Also resets pagination state through dropTables, and leaves every table present but
        // empty.
        dropTables(connectionSource)
        createTables(connectionSource)
    }
}
