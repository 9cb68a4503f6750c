/*
 * Maps AcceptOrderEntity objects to and from the ACCEPT_ORDER_ENTITY table for greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the 1-based bind indices
 * and the cursor offsets all describe the same twelve columns in one order. Writes therefore bind
 * field n at index n+1, and reads take it from column offset+n. After an insert, the generated row
 * id is written back into the entity, which from then on counts as having a key.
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
 * DAO for table "ACCEPT_ORDER_ENTITY".
*/
public class AcceptOrderEntityDao extends AbstractDao<AcceptOrderEntity, Long> {

    /**
     * This table name is the same one that DBUpgradeUtil alters by literal name.
     */
    public static final String TABLENAME = "ACCEPT_ORDER_ENTITY";

    /**
     * Properties of entity AcceptOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key; the field is named lid, but the column is _id.
         */
        public final static Property Lid = new Property(0, Long.class, "lid", true, "_id");
        public final static Property PicturePath = new Property(1, String.class, "picturePath", false, "PICTURE_PATH");
        public final static Property TransOrderCode = new Property(2, String.class, "transOrderCode", false, "TRANS_ORDER_CODE");
        public final static Property UploadSource = new Property(3, String.class, "uploadSource", false, "UPLOAD_SOURCE");
        public final static Property ReMark = new Property(4, String.class, "reMark", false, "RE_MARK");
        public final static Property ErrorType = new Property(5, String.class, "errorType", false, "ERROR_TYPE");
        public final static Property ErrorMsg = new Property(6, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property Tag = new Property(7, String.class, "tag", false, "TAG");
        /**
         * Held as a Date in Java but declared INTEGER in the table, where it holds milliseconds
         * from getTime.
         */
        public final static Property SignDate = new Property(8, Date.class, "signDate", false, "SIGN_DATE");
        /**
         * RETRY_CNT, UDF1 and UDF2 are in the CREATE TABLE here and are also added by the upgrade
         * step for versions up to 14, for tables created before these columns existed.
         */
        public final static Property RetryCnt = new Property(9, Integer.class, "retryCnt", false, "RETRY_CNT");
        public final static Property Udf1 = new Property(10, String.class, "udf1", false, "UDF1");
        public final static Property Udf2 = new Property(11, String.class, "udf2", false, "UDF2");
    }


    public AcceptOrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used when the dao belongs to a DaoSession.
     */
    public AcceptOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out row ids that are never reused, even after
        // rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCEPT_ORDER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: lid
                "\"PICTURE_PATH\" TEXT," + // 1: picturePath
                "\"TRANS_ORDER_CODE\" TEXT," + // 2: transOrderCode
                "\"UPLOAD_SOURCE\" TEXT," + // 3: uploadSource
                "\"RE_MARK\" TEXT," + // 4: reMark
                "\"ERROR_TYPE\" TEXT," + // 5: errorType
                "\"ERROR_MSG\" TEXT," + // 6: errorMsg
                "\"TAG\" TEXT," + // 7: tag
                "\"SIGN_DATE\" INTEGER," + // 8: signDate
                "\"RETRY_CNT\" INTEGER," + // 9: retryCnt
                "\"UDF1\" TEXT," + // 10: udf1
                "\"UDF2\" TEXT);"); // 11: udf2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCEPT_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AcceptOrderEntity entity) {
        // Clearing first means no value from an earlier use of the statement survives, so a null
        // field stays unbound and is written as NULL.
        stmt.clearBindings();
 
        // A null lid leaves index 1 unbound, so on insert SQLite assigns the row id; for example,
        // lid null and picturePath "a" binds only index 2.
        Long lid = entity.getLid();
        if (lid != null) {
            stmt.bindLong(1, lid);
        }
 
        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(2, picturePath);
        }
 
        String transOrderCode = entity.getTransOrderCode();
        if (transOrderCode != null) {
            stmt.bindString(3, transOrderCode);
        }
 
        String uploadSource = entity.getUploadSource();
        if (uploadSource != null) {
            stmt.bindString(4, uploadSource);
        }
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(5, reMark);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(6, errorType);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(7, errorMsg);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(8, tag);
        }
 
        Date signDate = entity.getSignDate();
        if (signDate != null) {
            // Dates go in as milliseconds from getTime, matching the new Date(long) used when
            // reading.
            stmt.bindLong(9, signDate.getTime());
        }
 
        Integer retryCnt = entity.getRetryCnt();
        if (retryCnt != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(10, retryCnt);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(11, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(12, udf2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AcceptOrderEntity entity) {
        // Same bindings as the DatabaseStatement version above, but for a plain Android
        // SQLiteStatement; the two must change together.
        stmt.clearBindings();
 
        Long lid = entity.getLid();
        if (lid != null) {
            stmt.bindLong(1, lid);
        }
 
        String picturePath = entity.getPicturePath();
        if (picturePath != null) {
            stmt.bindString(2, picturePath);
        }
 
        String transOrderCode = entity.getTransOrderCode();
        if (transOrderCode != null) {
            stmt.bindString(3, transOrderCode);
        }
 
        String uploadSource = entity.getUploadSource();
        if (uploadSource != null) {
            stmt.bindString(4, uploadSource);
        }
 
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(5, reMark);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(6, errorType);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(7, errorMsg);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(8, tag);
        }
 
        Date signDate = entity.getSignDate();
        if (signDate != null) {
            stmt.bindLong(9, signDate.getTime());
        }
 
        Integer retryCnt = entity.getRetryCnt();
        if (retryCnt != null) {
            stmt.bindLong(10, retryCnt);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(11, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(12, udf2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is at offset + 0;
        // a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AcceptOrderEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the full constructor; with offset 0, lid comes from column
        // 0 and udf2 from column 11.
        AcceptOrderEntity entity = new AcceptOrderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // lid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // picturePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // transOrderCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadSource
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reMark
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // errorType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // errorMsg
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tag
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // signDate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // retryCnt
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // udf1
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // udf2
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AcceptOrderEntity entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor call
        // above, overwriting every field, including with null.
        entity.setLid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPicturePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTransOrderCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReMark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setErrorType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setErrorMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL column gives a null date rather than the epoch.
        entity.setSignDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setRetryCnt(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUdf1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUdf2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AcceptOrderEntity entity, long rowId) {
        // Stores the row id from the insert into the entity and returns it as the key.
        entity.setLid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AcceptOrderEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getLid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AcceptOrderEntity entity) {
        // Unlike getKey, this dereferences the entity, so a null argument throws
        // NullPointerException.
        return entity.getLid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
