/*
 * Maps BatchOrderItemHistory objects to rows of one SQLite table through greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all follow the
 * same order: id, batchNo, count, codes, submitDate. Writes bind entity fields into prepared
 * statements, and reads either rebuild or refill entities from a cursor at a given column offset.
 * After an insert, the generated row id is written back into the entity as its key.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BATCH_ORDER_ITEM_HISTORY".
*/
public class BatchOrderItemHistoryDao extends AbstractDao<BatchOrderItemHistory, Long> {

    public static final String TABLENAME = "BATCH_ORDER_ITEM_HISTORY";

    /**
     * Properties of entity BatchOrderItemHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must stay in step with createTable and the
         * read and bind methods. Only Id is the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BatchNo = new Property(1, String.class, "batchNo", false, "BATCH_NO");
        public final static Property Count = new Property(2, int.class, "count", false, "COUNT");
        public final static Property Codes = new Property(3, String.class, "codes", false, "CODES");
        public final static Property SubmitDate = new Property(4, java.util.Date.class, "submitDate", false, "SUBMIT_DATE");
    }


    public BatchOrderItemHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public BatchOrderItemHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BATCH_ORDER_ITEM_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BATCH_NO\" TEXT," + // 1: batchNo
                "\"COUNT\" INTEGER NOT NULL ," + // 2: count
                "\"CODES\" TEXT," + // 3: codes
                "\"SUBMIT_DATE\" INTEGER);"); // 4: submitDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BATCH_ORDER_ITEM_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BatchOrderItemHistory entity) {
        // Clearing first makes a null field stay NULL instead of keeping the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(2, batchNo);
        }
        // count is a primitive and its column is NOT NULL, so it is always bound.
        stmt.bindLong(3, entity.getCount());
 
        String codes = entity.getCodes();
        if (codes != null) {
            stmt.bindString(4, codes);
        }
 
        java.util.Date submitDate = entity.getSubmitDate();
        if (submitDate != null) {
            // Dates are stored as milliseconds since the epoch and read back with new Date(long).
            stmt.bindLong(5, submitDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BatchOrderItemHistory entity) {
        // Same binding as the DatabaseStatement version, for the platform statement type; the two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(2, batchNo);
        }
        stmt.bindLong(3, entity.getCount());
 
        String codes = entity.getCodes();
        if (codes != null) {
            stmt.bindString(4, codes);
        }
 
        java.util.Date submitDate = entity.getSubmitDate();
        if (submitDate != null) {
            stmt.bindLong(5, submitDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offset + 0 is the _id
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BatchOrderItemHistory readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that a SQL NULL becomes a Java null
        // instead of 0 or an empty value.
        BatchOrderItemHistory entity = new BatchOrderItemHistory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // batchNo
            cursor.getInt(offset + 2), // count
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // codes
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // submitDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BatchOrderItemHistory entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBatchNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
        entity.setCodes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubmitDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BatchOrderItemHistory entity, long rowId) {
        // Copies the generated row id into the entity so that later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BatchOrderItemHistory entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BatchOrderItemHistory entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
