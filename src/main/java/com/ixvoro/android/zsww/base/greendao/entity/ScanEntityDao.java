/*
 * Maps ScanEntity objects to rows of the SQLite table SCAN_ENTITY and back for greenDAO's
 * AbstractDao, keyed by a Long row id. The Properties indices, the CREATE TABLE column order, the
 * bind positions (index + 1) and the cursor offsets (offset + index) all describe the same 29
 * columns, so they must change together. On writes, bindValues copies each field into a statement,
 * and updateKeyAfterInsert then stores the id SQLite assigned. On reads, readKey and readEntity
 * pull values from a cursor starting at a caller-given offset. Null fields become SQL NULL except
 * weight, which is a primitive stored NOT NULL.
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
 * DAO for table "SCAN_ENTITY".
*/
public class ScanEntityDao extends AbstractDao<ScanEntity, Long> {

    /**
     * Table name used in queries built from Properties; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "SCAN_ENTITY";

    /**
     * Properties of entity ScanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, and all other code uses it: bind slot =
         * position + 1, cursor column = offset + position. The "true" flag marks the only
         * primary-key column, named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ErrorType = new Property(1, String.class, "errorType", false, "ERROR_TYPE");
        public final static Property ErrorMsg = new Property(2, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property UploadSource = new Property(3, String.class, "uploadSource", false, "UPLOAD_SOURCE");
        public final static Property GpsJson = new Property(4, String.class, "gpsJson", false, "GPS_JSON");
        public final static Property Udf1 = new Property(5, String.class, "udf1", false, "UDF1");
        public final static Property Udf2 = new Property(6, String.class, "udf2", false, "UDF2");
        public final static Property Udf3 = new Property(7, String.class, "udf3", false, "UDF3");
        public final static Property Udf4 = new Property(8, String.class, "udf4", false, "UDF4");
        public final static Property Code = new Property(9, String.class, "code", false, "CODE");
        public final static Property ScanTypeId = new Property(10, Long.class, "scanTypeId", false, "SCAN_TYPE_ID");
        public final static Property CodeTypeId = new Property(11, Long.class, "codeTypeId", false, "CODE_TYPE_ID");
        public final static Property CarNo = new Property(12, String.class, "carNo", false, "CAR_NO");
        public final static Property SiteId = new Property(13, Long.class, "siteId", false, "SITE_ID");
        /**
         * This is the only property typed with a primitive (double.class). That matches the NOT
         * NULL REAL column and the unconditional bind and read of weight below.
         */
        public final static Property Weight = new Property(14, double.class, "weight", false, "WEIGHT");
        public final static Property ScanSiteId = new Property(15, Long.class, "scanSiteId", false, "SCAN_SITE_ID");
        public final static Property ScanUserId = new Property(16, Long.class, "scanUserId", false, "SCAN_USER_ID");
        /**
         * Both Date properties live in INTEGER columns as the millisecond value from
         * Date.getTime(), and are rebuilt with new Date(long) when read.
         */
        public final static Property ScanDate = new Property(17, java.util.Date.class, "scanDate", false, "SCAN_DATE");
        public final static Property UploadTime = new Property(18, java.util.Date.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Remark = new Property(19, String.class, "remark", false, "REMARK");
        public final static Property SiteCode = new Property(20, String.class, "siteCode", false, "SITE_CODE");
        public final static Property SiteName = new Property(21, String.class, "siteName", false, "SITE_NAME");
        public final static Property ScanSiteCode = new Property(22, String.class, "scanSiteCode", false, "SCAN_SITE_CODE");
        public final static Property ScanSiteName = new Property(23, String.class, "scanSiteName", false, "SCAN_SITE_NAME");
        public final static Property ScanUserName = new Property(24, String.class, "scanUserName", false, "SCAN_USER_NAME");
        public final static Property Person = new Property(25, String.class, "person", false, "PERSON");
        public final static Property PersonId = new Property(26, Long.class, "personId", false, "PERSON_ID");
        public final static Property Origin = new Property(27, String.class, "origin", false, "ORIGIN");
        /**
         * Unlike Weight, Cubic is a boxed Double, so its REAL column allows NULL and a missing
         * value is kept as null.
         */
        public final static Property Cubic = new Property(28, Double.class, "cubic", false, "CUBIC");
    }


    /**
     * Builds the DAO from its config alone, without a session.
     */
    public ScanEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning session to the base class.
     */
    public ScanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix makes CREATE TABLE a no-op on an existing table
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column is an alias for the rowid. Inserting NULL there
        // gets a new id, which updateKeyAfterInsert writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ERROR_TYPE\" TEXT," + // 1: errorType
                "\"ERROR_MSG\" TEXT," + // 2: errorMsg
                "\"UPLOAD_SOURCE\" TEXT," + // 3: uploadSource
                "\"GPS_JSON\" TEXT," + // 4: gpsJson
                "\"UDF1\" TEXT," + // 5: udf1
                "\"UDF2\" TEXT," + // 6: udf2
                "\"UDF3\" TEXT," + // 7: udf3
                "\"UDF4\" TEXT," + // 8: udf4
                "\"CODE\" TEXT," + // 9: code
                "\"SCAN_TYPE_ID\" INTEGER," + // 10: scanTypeId
                "\"CODE_TYPE_ID\" INTEGER," + // 11: codeTypeId
                "\"CAR_NO\" TEXT," + // 12: carNo
                "\"SITE_ID\" INTEGER," + // 13: siteId
                "\"WEIGHT\" REAL NOT NULL ," + // 14: weight
                "\"SCAN_SITE_ID\" INTEGER," + // 15: scanSiteId
                "\"SCAN_USER_ID\" INTEGER," + // 16: scanUserId
                "\"SCAN_DATE\" INTEGER," + // 17: scanDate
                "\"UPLOAD_TIME\" INTEGER," + // 18: uploadTime
                "\"REMARK\" TEXT," + // 19: remark
                "\"SITE_CODE\" TEXT," + // 20: siteCode
                "\"SITE_NAME\" TEXT," + // 21: siteName
                "\"SCAN_SITE_CODE\" TEXT," + // 22: scanSiteCode
                "\"SCAN_SITE_NAME\" TEXT," + // 23: scanSiteName
                "\"SCAN_USER_NAME\" TEXT," + // 24: scanUserName
                "\"PERSON\" TEXT," + // 25: person
                "\"PERSON_ID\" INTEGER," + // 26: personId
                "\"ORIGIN\" TEXT," + // 27: origin
                "\"CUBIC\" REAL);"); // 28: cubic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanEntity entity) {
        // The statement may be reused for many entities. Clearing first means any field skipped as
        // null below binds as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so the insert lets SQLite choose the id. A set id is
        // written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(2, errorType);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(3, errorMsg);
        }
 
        String uploadSource = entity.getUploadSource();
        if (uploadSource != null) {
            stmt.bindString(4, uploadSource);
        }
 
        String gpsJson = entity.getGpsJson();
        if (gpsJson != null) {
            stmt.bindString(5, gpsJson);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(6, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(7, udf2);
        }
 
        String udf3 = entity.getUdf3();
        if (udf3 != null) {
            stmt.bindString(8, udf3);
        }
 
        String udf4 = entity.getUdf4();
        if (udf4 != null) {
            stmt.bindString(9, udf4);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(10, code);
        }
 
        Long scanTypeId = entity.getScanTypeId();
        if (scanTypeId != null) {
            stmt.bindLong(11, scanTypeId);
        }
 
        Long codeTypeId = entity.getCodeTypeId();
        if (codeTypeId != null) {
            stmt.bindLong(12, codeTypeId);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(13, carNo);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(14, siteId);
        }
        // Weight is bound with no null check because getWeight returns a primitive. Slot 15 is
        // Property index 14, the NOT NULL WEIGHT column.
        stmt.bindDouble(15, entity.getWeight());
 
        Long scanSiteId = entity.getScanSiteId();
        if (scanSiteId != null) {
            stmt.bindLong(16, scanSiteId);
        }
 
        Long scanUserId = entity.getScanUserId();
        if (scanUserId != null) {
            stmt.bindLong(17, scanUserId);
        }
 
        // Stored as epoch milliseconds. A Date built from 1500 is written as 1500 and read back by
        // readEntity as new Date(1500).
        java.util.Date scanDate = entity.getScanDate();
        if (scanDate != null) {
            stmt.bindLong(18, scanDate.getTime());
        }
 
        java.util.Date uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindLong(19, uploadTime.getTime());
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String siteCode = entity.getSiteCode();
        if (siteCode != null) {
            stmt.bindString(21, siteCode);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(22, siteName);
        }
 
        String scanSiteCode = entity.getScanSiteCode();
        if (scanSiteCode != null) {
            stmt.bindString(23, scanSiteCode);
        }
 
        String scanSiteName = entity.getScanSiteName();
        if (scanSiteName != null) {
            stmt.bindString(24, scanSiteName);
        }
 
        String scanUserName = entity.getScanUserName();
        if (scanUserName != null) {
            stmt.bindString(25, scanUserName);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(26, person);
        }
 
        Long personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindLong(27, personId);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(28, origin);
        }
 
        // Slot 29 is the last column. A null cubic is left unbound, so it stays NULL after
        // clearBindings.
        Double cubic = entity.getCubic();
        if (cubic != null) {
            stmt.bindDouble(29, cubic);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for Android's native
        // SQLiteStatement. Both must keep identical slot numbers, or one write path would put
        // values in the wrong columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(2, errorType);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(3, errorMsg);
        }
 
        String uploadSource = entity.getUploadSource();
        if (uploadSource != null) {
            stmt.bindString(4, uploadSource);
        }
 
        String gpsJson = entity.getGpsJson();
        if (gpsJson != null) {
            stmt.bindString(5, gpsJson);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(6, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(7, udf2);
        }
 
        String udf3 = entity.getUdf3();
        if (udf3 != null) {
            stmt.bindString(8, udf3);
        }
 
        String udf4 = entity.getUdf4();
        if (udf4 != null) {
            stmt.bindString(9, udf4);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(10, code);
        }
 
        Long scanTypeId = entity.getScanTypeId();
        if (scanTypeId != null) {
            stmt.bindLong(11, scanTypeId);
        }
 
        Long codeTypeId = entity.getCodeTypeId();
        if (codeTypeId != null) {
            stmt.bindLong(12, codeTypeId);
        }
 
        String carNo = entity.getCarNo();
        if (carNo != null) {
            stmt.bindString(13, carNo);
        }
 
        Long siteId = entity.getSiteId();
        if (siteId != null) {
            stmt.bindLong(14, siteId);
        }
        stmt.bindDouble(15, entity.getWeight());
 
        Long scanSiteId = entity.getScanSiteId();
        if (scanSiteId != null) {
            stmt.bindLong(16, scanSiteId);
        }
 
        Long scanUserId = entity.getScanUserId();
        if (scanUserId != null) {
            stmt.bindLong(17, scanUserId);
        }
 
        java.util.Date scanDate = entity.getScanDate();
        if (scanDate != null) {
            stmt.bindLong(18, scanDate.getTime());
        }
 
        java.util.Date uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindLong(19, uploadTime.getTime());
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(20, remark);
        }
 
        String siteCode = entity.getSiteCode();
        if (siteCode != null) {
            stmt.bindString(21, siteCode);
        }
 
        String siteName = entity.getSiteName();
        if (siteName != null) {
            stmt.bindString(22, siteName);
        }
 
        String scanSiteCode = entity.getScanSiteCode();
        if (scanSiteCode != null) {
            stmt.bindString(23, scanSiteCode);
        }
 
        String scanSiteName = entity.getScanSiteName();
        if (scanSiteName != null) {
            stmt.bindString(24, scanSiteName);
        }
 
        String scanUserName = entity.getScanUserName();
        if (scanUserName != null) {
            stmt.bindString(25, scanUserName);
        }
 
        String person = entity.getPerson();
        if (person != null) {
            stmt.bindString(26, person);
        }
 
        Long personId = entity.getPersonId();
        if (personId != null) {
            stmt.bindLong(27, personId);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(28, origin);
        }
 
        Double cubic = entity.getCubic();
        if (cubic != null) {
            stmt.bindDouble(29, cubic);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block in the cursor. A NULL there
        // returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScanEntity readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills every field from the cursor through the three-argument
        // overload.
        ScanEntity entity = new ScanEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScanEntity entity, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor. With offset
        // 3, _id is read from column 3, WEIGHT from column 17 and CUBIC from column 31.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setErrorType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setErrorMsg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGpsJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUdf1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUdf2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUdf3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUdf4(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setScanTypeId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCodeTypeId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCarNo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSiteId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // No isNull check, because the WEIGHT column is declared NOT NULL and setWeight takes a
        // primitive.
        entity.setWeight(cursor.getDouble(offset + 14));
        entity.setScanSiteId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setScanUserId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // A NULL column gives a null Date. Any other value is used as milliseconds for new
        // Date(long).
        entity.setScanDate(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUploadTime(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setRemark(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSiteCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSiteName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setScanSiteCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setScanSiteName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setScanUserName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPerson(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPersonId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setOrigin(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCubic(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ScanEntity entity, long rowId) {
        // Called after an insert with the rowid SQLite assigned. It sets that id on the entity so
        // later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScanEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ScanEntity entity) {
        // Unlike getKey, this calls getId directly, so the entity must be non-null. It returns
        // false for an entity that has no id yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that existing entities may be changed in place
        // through their setters, as readEntity(cursor, entity, offset) and updateKeyAfterInsert
        // do.
        return true;
    }
    
}
