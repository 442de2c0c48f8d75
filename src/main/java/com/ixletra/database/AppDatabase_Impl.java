/*
 * Builds the SQLite open helper for a version 4 database holding the single table scanner, and
 * hands out the QRDatabase data-access object that works on it. createOpenHelper wires a
 * RoomOpenHelper delegate whose callbacks create, drop and check the scanner table, and pass
 * lifecycle events on to any registered RoomDatabase callbacks. On open, the delegate stores the
 * handle and starts the invalidation tracker from createInvalidationTracker, which watches
 * scanner. createDao builds one QRDatabase_Impl lazily and caches it. clearAllTables empties
 * scanner inside a transaction, then checkpoints and compacts the file.
 */
package com.ixletra.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-generated implementation of AppDatabase, version 4, with the single entity BarcodeHistory
 * in the scanner table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Cached DAO, created at most once by createDao. It is volatile so that a thread reading it
    // non-null outside the lock also sees a fully constructed object.
    private volatile QRDatabase _qRDatabase;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // RoomOpenHelper compares version 4 with the version stored in the file to choose between
        // creating, migrating or rebuilding. The first trailing string must equal the hash written
        // into room_master_table below.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // The column types and NOT NULL flags here must match the expected columns built
                // in onValidateSchema, or validation fails when an existing file is opened.
                db.execSQL("CREATE TABLE IF NOT EXISTS `scanner` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `schema` TEXT NOT NULL, `name` TEXT NOT NULL, `content` TEXT NOT NULL, `formatContent` TEXT NOT NULL, `photoPath` TEXT NOT NULL, `date` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isDelete` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `isScanner` INTEGER NOT NULL, `urlState` INTEGER NOT NULL, `isChange` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash. RoomOpenHelper reads it back on later opens and
                // compares it with the hash passed to its constructor, so the two strings must
                // change together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e94d088f2f71597d18fdbf51ec3b143d')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Only scanner is dropped. room_master_table can stay because createAllTables
                // rewrites its row with INSERT OR REPLACE when the table is rebuilt.
                db.execSQL("DROP TABLE IF EXISTS `scanner`");
                // mCallbacks is read once into a local, so the null check and the loop work on the
                // same list.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Runs after createAllTables on a fresh file, so registered callbacks already find
                // the scanner table in place.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // The handle is stored and change tracking is started before any callback's onOpen
                // runs. Writes made by those callbacks are therefore already tracked.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before any migration step runs, so that a
                // migration does not trip over them.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Nothing has to be done after a migration.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Expected shape of scanner: 13 columns, each NOT NULL, with id as the only
                // primary-key column (position 1, all others 0), no default values, and, below, no
                // foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsScanner = new HashMap<String, TableInfo.Column>(13);
                _columnsScanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("schema", new TableInfo.Column("schema", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("formatContent", new TableInfo.Column("formatContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("photoPath", new TableInfo.Column("photoPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("isDelete", new TableInfo.Column("isDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("isScanner", new TableInfo.Column("isScanner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("urlState", new TableInfo.Column("urlState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsScanner.put("isChange", new TableInfo.Column("isChange", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysScanner = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesScanner = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoScanner = new TableInfo("scanner", _columnsScanner, _foreignKeysScanner, _indicesScanner);
                // TableInfo.read takes the live table's columns, keys and indices from the open
                // file, so the equality check fails on any added, missing or retyped column.
                final TableInfo _existingScanner = TableInfo.read(db, "scanner");
                if (!_infoScanner.equals(_existingScanner)) {
                    // A false result makes RoomOpenHelper throw with this message, which prints
                    // the expected and found shapes side by side so the difference can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "scanner(com.ixletra.database.BarcodeHistory).\n"
                            + " Expected:\n" + _infoScanner + "\n"
                            + " Found:\n" + _existingScanner);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e94d088f2f71597d18fdbf51ec3b143d", "db8ff7cf4aae7c29b48b46dd4441a85b");
        // The file name comes from config, and the factory in config picks the SQLite
        // implementation that backs the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because scanner has no full-text shadow table and no view reads from
        // it, so only scanner itself is observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "scanner");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed, because
        // the delete, checkpoint and VACUUM below all block on disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes every row but keeps the table. DELETE does not reset the AUTOINCREMENT
            // counter in sqlite_sequence, so new ids continue above the highest id ever used.
            _db.execSQL("DELETE FROM `scanner`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Placed in finally, so it runs even if the delete throws. A full WAL checkpoint
            // copies logged pages back into the main file before VACUUM rewrites it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction. It is skipped when the caller already held an
            // outer transaction and endTransaction only closed the nested level.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps QRDatabase to the converter classes its implementation needs, so Room can check
        // each one is supplied or can be created when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(QRDatabase.class, QRDatabase_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No automatic migration specs are required, so the returned set stays empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is empty.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public QRDatabase createDao() {
        // Double-checked locking. The unlocked read is the fast path once the DAO exists, and the
        // second check inside the lock stops two threads that both saw null from building two
        // instances.
        if (_qRDatabase != null) {
            return _qRDatabase;
        } else {
            synchronized (this) {
                if (_qRDatabase == null) {
                    _qRDatabase = new QRDatabase_Impl(this);
                }
                return _qRDatabase;
            }
        }
    }
}
