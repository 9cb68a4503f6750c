/*
 * Maps SimpleKeyValueEntity objects to the SQLite table SIMPLE_KEY_VALUE_ENTITY for greenDAO, with
 * a Long row id and six nullable columns. Two text keys, two text values and a millisecond
 * creation time are written by bindValues and read back by readEntity, using the same column
 * positions in both directions. createTable also builds ascending indexes on KEY1, KEY2 and
 * CREATE_TIME.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIMPLE_KEY_VALUE_ENTITY".
*/
public class SimpleKeyValueEntityDao extends AbstractDao<SimpleKeyValueEntity, Long> {

    public static final String TABLENAME = "SIMPLE_KEY_VALUE_ENTITY";

    /**
     * Properties of entity SimpleKeyValueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position n here means bind slot n + 1 and cursor column offset + n. It must match the
         * column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key1 = new Property(1, String.class, "key1", false, "KEY1");
        public final static Property Key2 = new Property(2, String.class, "key2", false, "KEY2");
        public final static Property Value1 = new Property(3, String.class, "value1", false, "VALUE1");
        public final static Property Value2 = new Property(4, String.class, "value2", false, "VALUE2");
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }


    public SimpleKeyValueEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SimpleKeyValueEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so inserting a null id lets SQLite assign the rowid.
        // CREATE_TIME holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"SIMPLE_KEY_VALUE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY1\" TEXT," + // 1: key1
                "\"KEY2\" TEXT," + // 2: key2
                "\"VALUE1\" TEXT," + // 3: value1
                "\"VALUE2\" TEXT," + // 4: value2
                "\"CREATE_TIME\" INTEGER);"); // 5: createTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_SIMPLE_KEY_VALUE_ENTITY_KEY1 ON \"SIMPLE_KEY_VALUE_ENTITY\"" +
                " (\"KEY1\" ASC);");
        // Each index reuses the same IF NOT EXISTS prefix, so calling createTable with true on an
        // existing schema skips indexes that already exist.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SIMPLE_KEY_VALUE_ENTITY_KEY2 ON \"SIMPLE_KEY_VALUE_ENTITY\"" +
                " (\"KEY2\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_SIMPLE_KEY_VALUE_ENTITY_CREATE_TIME ON \"SIMPLE_KEY_VALUE_ENTITY\"" +
                " (\"CREATE_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its three indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_KEY_VALUE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleKeyValueEntity entity) {
        // Clearing first leaves every null field below as SQL NULL rather than a value left over
        // from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key1 = entity.getKey1();
        if (key1 != null) {
            stmt.bindString(2, key1);
        }
 
        String key2 = entity.getKey2();
        if (key2 != null) {
            stmt.bindString(3, key2);
        }
 
        String value1 = entity.getValue1();
        if (value1 != null) {
            stmt.bindString(4, value1);
        }
 
        String value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindString(5, value2);
        }
 
        // Stored as Date.getTime() milliseconds. A null createTime is left unbound and becomes
        // NULL.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleKeyValueEntity entity) {
        // Twin of the DatabaseStatement overload for Android's SQLiteStatement. Its slot numbers
        // must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key1 = entity.getKey1();
        if (key1 != null) {
            stmt.bindString(2, key1);
        }
 
        String key2 = entity.getKey2();
        if (key2 != null) {
            stmt.bindString(3, key2);
        }
 
        String value1 = entity.getValue1();
        if (value1 != null) {
            stmt.bindString(4, value1);
        }
 
        String value2 = entity.getValue2();
        if (value2 != null) {
            stmt.bindString(5, value2);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id column yields null. Column offset + 0 is the first column of this entity's
        // block.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SimpleKeyValueEntity readEntity(Cursor cursor, int offset) {
        SimpleKeyValueEntity entity = new SimpleKeyValueEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SimpleKeyValueEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey1(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey2(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // A stored value of 1500 becomes new Date(1500). NULL stays null.
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SimpleKeyValueEntity entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity after an insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SimpleKeyValueEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SimpleKeyValueEntity entity) {
        // The entity must be non-null. It returns false until the entity has an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
