/*
 * Ties the base database's DAOs together at one schema version. createAllTables and dropAllTables
 * run each DAO's static table DDL, and the constructor registers every DAO class so its config is
 * built once. newSession then hands those configs to a DaoSession. OpenHelper creates all tables
 * on a fresh database, while DevOpenHelper upgrades by dropping every table and recreating it,
 * losing stored rows. A new entity has to be added to createAllTables, dropAllTables and the
 * constructor, as well as to DaoSession.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the base database: its schema version, and the DAO classes whose tables it creates.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DBUpgradeUtil migrates from every older version up to this one.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each createTable call runs its own statements; with ifNotExists false, a table that
        // already exists throws and stops the creates after it.
        AcceptOrderEntityDao.createTable(db, ifNotExists);
        BatchOrderItemHistoryDao.createTable(db, ifNotExists);
        CantonInfoDao.createTable(db, ifNotExists);
        CodeInfoDao.createTable(db, ifNotExists);
        HttpDownLoadCacheEntityDao.createTable(db, ifNotExists);
        ProblemNewEntityDao.createTable(db, ifNotExists);
        ScanEntityDao.createTable(db, ifNotExists);
        SimpleKeyValueEntityDao.createTable(db, ifNotExists);
        SysSiteEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AcceptOrderEntityDao.dropTable(db, ifExists);
        BatchOrderItemHistoryDao.dropTable(db, ifExists);
        CantonInfoDao.dropTable(db, ifExists);
        CodeInfoDao.dropTable(db, ifExists);
        HttpDownLoadCacheEntityDao.dropTable(db, ifExists);
        ProblemNewEntityDao.dropTable(db, ifExists);
        ScanEntityDao.dropTable(db, ifExists);
        SimpleKeyValueEntityDao.dropTable(db, ifExists);
        SysSiteEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named database file through DevOpenHelper, creating or upgrading it as needed,
        // so a version change wipes all data before the session is made.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase in greenDAO's StandardDatabase so both kinds of
        // handle reach the same constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Passing SCHEMA_VERSION to the parent records the version this master expects. Each
        // registerDaoClass call then builds a DaoConfig for that DAO, which DaoSession later looks
        // up by class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AcceptOrderEntityDao.class);
        registerDaoClass(BatchOrderItemHistoryDao.class);
        registerDaoClass(CantonInfoDao.class);
        registerDaoClass(CodeInfoDao.class);
        registerDaoClass(HttpDownLoadCacheEntityDao.class);
        registerDaoClass(ProblemNewEntityDao.class);
        registerDaoClass(ScanEntityDao.class);
        registerDaoClass(SimpleKeyValueEntityDao.class);
        registerDaoClass(SysSiteEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities by key, so loading the same row twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope; for example, IdentityScopeType.None builds a fresh
        // entity object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false makes creation fail if any table already exists, which fits onCreate
            // since it runs only for a brand-new file.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so that tables missing from the old schema do not stop the
            // upgrade, then recreates every table, empty, at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
