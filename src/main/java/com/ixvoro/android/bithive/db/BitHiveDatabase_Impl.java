/*
 * Concrete Room database behind BitHiveDatabase. It builds the SQLite open helper, creates the
 * version 3 schema on first install, checks an existing schema against the expected column layout
 * on open, tracks changes to the three tables and hands out lazily created DAOs. RoomOpenHelper
 * decides which delegate callbacks run: createAllTables and onCreate for a new file, the
 * migrations registered by BitHiveDatabase for an older version, dropAllTables for a destructive
 * reset, then onValidateSchema and onOpen. The identity hash written to room_master_table and
 * passed to RoomOpenHelper ties the file to this schema, so the table definitions, the validation
 * maps and the hash must change together.
 */
package com.ixvoro.android.bithive.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.ixvoro.android.bithive.db.dao.FileTargetDao;
import com.ixvoro.android.bithive.db.dao.FileTargetDaoImpl;
import com.ixvoro.android.bithive.db.dao.JobRecordDao;
import com.ixvoro.android.bithive.db.dao.JobRecordDao_Impl;
import com.ixvoro.android.bithive.db.dao.PushMessageDao;
import com.ixvoro.android.bithive.db.dao.PushMessageDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

public final class BitHiveDatabase_Impl extends BitHiveDatabase {
    /**
     * The three DAO fields are volatile so the double-checked lazy creation in the accessors below
     * publishes fully constructed objects.
     */
    private volatile JobRecordDao jobRecordDao;

    private volatile FileTargetDao fileTargetDao;

    private volatile PushMessageDao pushMessageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate version 3 must equal the version in the @Database annotation and the target
        // of the last migration.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // A fresh install gets the final schema directly without running migrations. This
                // column list must therefore match what migrations 1 to 2 and 2 to 3 produce on an
                // upgraded file, including the four nullable columns they add.
                db.execSQL("CREATE TABLE IF NOT EXISTS `JobRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `state` INTEGER NOT NULL, `app_id` TEXT, `user_id` TEXT, `job_object_key` TEXT, `zip_enabled` INTEGER NOT NULL, `request_timeout` INTEGER NOT NULL, `request_max_error_retry` INTEGER NOT NULL, `create_time` INTEGER, `upload_time` INTEGER, `result_code` INTEGER NOT NULL, `oss_object_key` TEXT, `result_message` TEXT, `delete_after_success` INTEGER, `auto_merge` INTEGER, `tag` TEXT, `message_ids` TEXT)");
                // record_id has no foreign-key constraint or index, so SQLite neither enforces nor
                // cascades anything on it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `FileTarget` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `record_id` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `PushMessage` (`id` INTEGER NOT NULL, `version` INTEGER NOT NULL, `content` TEXT, `handled` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash, which has to equal the first hash argument
                // passed to RoomOpenHelper below; Room compares them when opening.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '030e81f4c99daca1fc839f9d909bee74')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs only for a destructive reset; callbacks are told afterwards through
                // onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `JobRecord`");
                db.execSQL("DROP TABLE IF EXISTS `FileTarget`");
                db.execSQL("DROP TABLE IF EXISTS `PushMessage`");
                if (BitHiveDatabase_Impl.this.mCallbacks != null) {
                    int _size = BitHiveDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BitHiveDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (BitHiveDatabase_Impl.this.mCallbacks != null) {
                    int _size = BitHiveDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BitHiveDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle and invalidation tracker are set before the user callbacks run, so a
                // callback can already query through this database.
                BitHiveDatabase_Impl.this.mDatabase = db;
                BitHiveDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (BitHiveDatabase_Impl.this.mCallbacks != null) {
                    int _size = BitHiveDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        BitHiveDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase db) {
                // Each expected table is built from Column(name, type, notNull,
                // primaryKeyPosition, defaultValue, createdFrom) and compared with the live table
                // read by TableInfo.read. The first mismatch ends the check with an expected/found
                // message, which Room raises as an error on open. The map capacity 17 equals the
                // JobRecord column count.
                final HashMap<String, TableInfo.Column> _columnsJobRecord = new HashMap<String, TableInfo.Column>(17);
                _columnsJobRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // state, zip_enabled, request_timeout, request_max_error_retry and result_code
                // must be NOT NULL in the live table; every other non-key JobRecord column must be
                // nullable.
                _columnsJobRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                _columnsJobRecord.put("app_id", new TableInfo.Column("app_id", "TEXT", false, 0, null, 1));
                _columnsJobRecord.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsJobRecord.put("job_object_key", new TableInfo.Column("job_object_key", "TEXT", false, 0, null, 1));
                _columnsJobRecord.put("zip_enabled", new TableInfo.Column("zip_enabled", "INTEGER", true, 0, null, 1));
                _columnsJobRecord.put("request_timeout", new TableInfo.Column("request_timeout", "INTEGER", true, 0, null, 1));
                _columnsJobRecord.put("request_max_error_retry", new TableInfo.Column("request_max_error_retry", "INTEGER", true, 0, null, 1));
                _columnsJobRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0, null, 1));
                _columnsJobRecord.put("upload_time", new TableInfo.Column("upload_time", "INTEGER", false, 0, null, 1));
                _columnsJobRecord.put("result_code", new TableInfo.Column("result_code", "INTEGER", true, 0, null, 1));
                _columnsJobRecord.put("oss_object_key", new TableInfo.Column("oss_object_key", "TEXT", false, 0, null, 1));
                _columnsJobRecord.put("result_message", new TableInfo.Column("result_message", "TEXT", false, 0, null, 1));
                // These four columns come from ALTER TABLE in the migrations and are nullable
                // there as well, so upgraded and freshly created files validate alike.
                _columnsJobRecord.put("delete_after_success", new TableInfo.Column("delete_after_success", "INTEGER", false, 0, null, 1));
                _columnsJobRecord.put("auto_merge", new TableInfo.Column("auto_merge", "INTEGER", false, 0, null, 1));
                _columnsJobRecord.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                _columnsJobRecord.put("message_ids", new TableInfo.Column("message_ids", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, so a live table that has gained any
                // would also fail validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysJobRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesJobRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoJobRecord = new TableInfo("JobRecord", _columnsJobRecord, _foreignKeysJobRecord, _indicesJobRecord);
                final TableInfo _existingJobRecord = TableInfo.read(db, "JobRecord");
                // Example: if migration 2 to 3 had declared tag as TEXT NOT NULL, the expected
                // notNull false would differ from the live column and the open would fail here.
                if (!_infoJobRecord.equals(_existingJobRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "JobRecord(com.ixvoro.android.bithive.db.JobRecord).\n"
                            + " Expected:\n" + _infoJobRecord + "\n"
                            + " Found:\n" + _existingJobRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsFileTarget = new HashMap<String, TableInfo.Column>(3);
                _columnsFileTarget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFileTarget.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                _columnsFileTarget.put("record_id", new TableInfo.Column("record_id", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileTarget = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileTarget = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileTarget = new TableInfo("FileTarget", _columnsFileTarget, _foreignKeysFileTarget, _indicesFileTarget);
                final TableInfo _existingFileTarget = TableInfo.read(db, "FileTarget");
                if (!_infoFileTarget.equals(_existingFileTarget)) {
                    return new RoomOpenHelper.ValidationResult(false, "FileTarget(com.ixvoro.android.bithive.db.FileTarget).\n"
                            + " Expected:\n" + _infoFileTarget + "\n"
                            + " Found:\n" + _existingFileTarget);
                }
                final HashMap<String, TableInfo.Column> _columnsPushMessage = new HashMap<String, TableInfo.Column>(4);
                // Unlike JobRecord and FileTarget, PushMessage's id is declared without
                // AUTOINCREMENT, both in the create statement and in migration 2 to 3.
                _columnsPushMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPushMessage.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsPushMessage.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsPushMessage.put("handled", new TableInfo.Column("handled", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPushMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPushMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPushMessage = new TableInfo("PushMessage", _columnsPushMessage, _foreignKeysPushMessage, _indicesPushMessage);
                final TableInfo _existingPushMessage = TableInfo.read(db, "PushMessage");
                if (!_infoPushMessage.equals(_existingPushMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "PushMessage(com.ixvoro.android.bithive.db.PushMessage).\n"
                            + " Expected:\n" + _infoPushMessage + "\n"
                            + " Found:\n" + _existingPushMessage);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "030e81f4c99daca1fc839f9d909bee74", "2d2cd69505edb779f5d0bb4074cf248c");
        // The file name comes from config.name, which BitHiveDatabase.getInstance sets to
        // BitHive.db.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so observers are registered only on the three real
        // tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "JobRecord","FileTarget","PushMessage");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread. Rows of all three tables are deleted in one
        // transaction, so a failure leaves them untouched. DELETE does not reset the AUTOINCREMENT
        // counters, so new JobRecord and FileTarget ids continue above the old ones.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `JobRecord`");
            _db.execSQL("DELETE FROM `FileTarget`");
            _db.execSQL("DELETE FROM `PushMessage`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // file. VACUUM, which SQLite refuses inside a transaction, runs only when no outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing,
        // which Room checks against the converters registered on the database.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(JobRecordDao.class, JobRecordDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FileTargetDao.class, FileTargetDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PushMessageDao.class, PushMessageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so every upgrade path comes from
        // BitHiveDatabase.MIGRATIONS.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public FileTargetDao fileTargetDao() {
        // Returns at once without locking after the first creation. Otherwise it locks on this
        // database and checks again, so only one instance per database is ever built. jobRecordDao
        // and pushMessageDao follow the same pattern.
        if (fileTargetDao != null) {
            return fileTargetDao;
        } else {
            synchronized(this) {
                if(fileTargetDao == null) {
                    fileTargetDao = new FileTargetDaoImpl(this);
                }
                return fileTargetDao;
            }
        }
    }

    @Override
    public JobRecordDao jobRecordDao() {
        if (jobRecordDao != null) {
            return jobRecordDao;
        } else {
            synchronized(this) {
                if(jobRecordDao == null) {
                    jobRecordDao = new JobRecordDao_Impl(this);
                }
                return jobRecordDao;
            }
        }
    }

    @Override
    public PushMessageDao pushMessageDao() {
        if (pushMessageDao != null) {
            return pushMessageDao;
        } else {
            synchronized(this) {
                if(pushMessageDao == null) {
                    pushMessageDao = new PushMessageDaoImpl(this);
                }
                return pushMessageDao;
            }
        }
    }
}
