/*
 * Maps ProblemNewEntity objects to rows of the PROBLEM_NEW_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id held in the "_id" column. The Properties ordinals, the column
 * order in createTable, the 1-based bind positions in both bindValues methods and the cursor
 * offsets in readKey and the readEntity methods all describe the same 39 columns in one order. If
 * a column is added, moved or removed, every one of these places must change together. Otherwise
 * values are written to or read from the wrong column without any error. Null fields are stored as
 * SQL NULL and read back as null. Dates are stored as millisecond INTEGER values and rebuilt as
 * java.util.Date on read.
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
 * DAO for table "PROBLEM_NEW_ENTITY".
 */
public class ProblemNewEntityDao extends AbstractDao<ProblemNewEntity, Long> {

    /**
     * Bare table name. It matches the quoted name that createTable and dropTable build into their
     * SQL, so renaming the table means editing all three strings.
     */
    public static final String TABLENAME = "PROBLEM_NEW_ENTITY";

    /**
     * Properties of entity ProblemNewEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the fourth constructor argument
         * is true). It maps to the "_id" column rather than an upper-case name, and its ordinal is
         * the cursor offset that readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each property's first argument is its column index. It equals the cursor offset used
         * when reading and is one less than the statement bind position used when writing, for
         * example Code is ordinal 1, read at offset + 1 and bound at position 2.
         */
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property LocalPictures = new Property(3, String.class, "localPictures", false, "LOCAL_PICTURES");
        public final static Property Amount = new Property(4, String.class, "amount", false, "AMOUNT");
        public final static Property Weight = new Property(5, String.class, "weight", false, "WEIGHT");
        public final static Property Cubic = new Property(6, String.class, "cubic", false, "CUBIC");
        /**
         * Double-typed, so the column is declared REAL. It is bound with bindDouble and read with
         * getDouble, unlike the String-typed Weight and Cubic columns just above, which are stored
         * as TEXT.
         */
        public final static Property ActualWeight = new Property(7, Double.class, "actualWeight", false, "ACTUAL_WEIGHT");
        public final static Property ActualCubic = new Property(8, Double.class, "actualCubic", false, "ACTUAL_CUBIC");
        /**
         * Long-typed ids such as this one are stored in INTEGER columns. They are boxed, so a
         * missing value stays null instead of becoming 0.
         */
        public final static Property RegisterPersonId = new Property(9, Long.class, "registerPersonId", false, "REGISTER_PERSON_ID");
        public final static Property RegisterPersonName = new Property(10, String.class, "registerPersonName", false, "REGISTER_PERSON_NAME");
        public final static Property RegisterRemark = new Property(11, String.class, "registerRemark", false, "REGISTER_REMARK");
        public final static Property RegisterSiteId = new Property(12, Long.class, "registerSiteId", false, "REGISTER_SITE_ID");
        public final static Property RegisterSiteCode = new Property(13, String.class, "registerSiteCode", false, "REGISTER_SITE_CODE");
        public final static Property RegisterSiteName = new Property(14, String.class, "registerSiteName", false, "REGISTER_SITE_NAME");
        /**
         * Date-typed, but the column is INTEGER. bindValues stores Date.getTime() milliseconds and
         * readEntity rebuilds the Date with new java.util.Date(long), so any query on this
         * property must compare against millisecond numbers.
         */
        public final static Property RegisterTime = new Property(15, Date.class, "registerTime", false, "REGISTER_TIME");
        public final static Property ProcessRemark = new Property(16, String.class, "processRemark", false, "PROCESS_REMARK");
        public final static Property ProcessorId = new Property(17, Long.class, "processorId", false, "PROCESSOR_ID");
        public final static Property ProcessorName = new Property(18, String.class, "processorName", false, "PROCESSOR_NAME");
        public final static Property ProcessSiteId = new Property(19, Long.class, "processSiteId", false, "PROCESS_SITE_ID");
        public final static Property ProcessSiteCode = new Property(20, String.class, "processSiteCode", false, "PROCESS_SITE_CODE");
        public final static Property ProcessSiteName = new Property(21, String.class, "processSiteName", false, "PROCESS_SITE_NAME");
        public final static Property ProcessTime = new Property(22, Date.class, "processTime", false, "PROCESS_TIME");
        public final static Property ScanCode = new Property(23, String.class, "scanCode", false, "SCAN_CODE");
        public final static Property FirstSaveTime = new Property(24, Date.class, "firstSaveTime", false, "FIRST_SAVE_TIME");
        /**
         * The Java field name keeps its lower-case "p", and the column name is formed by
         * upper-casing it with underscores at word breaks, giving STRPROBLEM_TYPE_ID_LIST.
         */
        public final static Property StrproblemTypeIdList = new Property(25, String.class, "strproblemTypeIdList", false, "STRPROBLEM_TYPE_ID_LIST");
        public final static Property StrproblemNewDetailVos = new Property(26, String.class, "strproblemNewDetailVos", false, "STRPROBLEM_NEW_DETAIL_VOS");
        /**
         * Long-typed like the other id columns. Its ordinal 27 means it is read at offset + 27 and
         * bound at position 28.
         */
        public final static Property ValueId = new Property(27, Long.class, "valueId", false, "VALUE_ID");
        public final static Property DealStatus = new Property(28, String.class, "dealStatus", false, "DEAL_STATUS");
        public final static Property InputType = new Property(29, String.class, "inputType", false, "INPUT_TYPE");
        public final static Property ErrorType = new Property(30, String.class, "errorType", false, "ERROR_TYPE");
        public final static Property ErrorMsg = new Property(31, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property UploadSource = new Property(32, String.class, "uploadSource", false, "UPLOAD_SOURCE");
        public final static Property GpsJson = new Property(33, String.class, "gpsJson", false, "GPS_JSON");
        /**
         * The four Udf properties are plain TEXT columns at ordinals 34 to 37, bound at positions
         * 35 to 38.
         */
        public final static Property Udf1 = new Property(34, String.class, "udf1", false, "UDF1");
        public final static Property Udf2 = new Property(35, String.class, "udf2", false, "UDF2");
        public final static Property Udf3 = new Property(36, String.class, "udf3", false, "UDF3");
        public final static Property Udf4 = new Property(37, String.class, "udf4", false, "UDF4");
        /**
         * Last ordinal, 38, so the table has 39 columns in all. A new property must take ordinal
         * 39 and bind position 40, and must also be appended to createTable, to both bindValues
         * methods and to both readEntity methods.
         */
        public final static Property ReMark = new Property(38, String.class, "reMark", false, "RE_MARK");
    }


    /**
     * Passes the configuration straight to AbstractDao without a session.
     */
    public ProblemNewEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes both the configuration and the owning session to AbstractDao.
     */
    public ProblemNewEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // "PROBLEM_NEW_ENTITY" (...), so calling it on a database that already has the table does
        // nothing instead of failing. With false, the prefix is empty and an existing table causes
        // execSQL to fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals shown in the trailing comments.
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid,
        // so an insert that leaves it NULL gets a new id assigned. The three Date properties are
        // declared INTEGER because they hold milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"PROBLEM_NEW_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"TAG\" TEXT," + // 2: tag
                "\"LOCAL_PICTURES\" TEXT," + // 3: localPictures
                "\"AMOUNT\" TEXT," + // 4: amount
                "\"WEIGHT\" TEXT," + // 5: weight
                "\"CUBIC\" TEXT," + // 6: cubic
                "\"ACTUAL_WEIGHT\" REAL," + // 7: actualWeight
                "\"ACTUAL_CUBIC\" REAL," + // 8: actualCubic
                "\"REGISTER_PERSON_ID\" INTEGER," + // 9: registerPersonId
                "\"REGISTER_PERSON_NAME\" TEXT," + // 10: registerPersonName
                "\"REGISTER_REMARK\" TEXT," + // 11: registerRemark
                "\"REGISTER_SITE_ID\" INTEGER," + // 12: registerSiteId
                "\"REGISTER_SITE_CODE\" TEXT," + // 13: registerSiteCode
                "\"REGISTER_SITE_NAME\" TEXT," + // 14: registerSiteName
                "\"REGISTER_TIME\" INTEGER," + // 15: registerTime
                "\"PROCESS_REMARK\" TEXT," + // 16: processRemark
                "\"PROCESSOR_ID\" INTEGER," + // 17: processorId
                "\"PROCESSOR_NAME\" TEXT," + // 18: processorName
                "\"PROCESS_SITE_ID\" INTEGER," + // 19: processSiteId
                "\"PROCESS_SITE_CODE\" TEXT," + // 20: processSiteCode
                "\"PROCESS_SITE_NAME\" TEXT," + // 21: processSiteName
                "\"PROCESS_TIME\" INTEGER," + // 22: processTime
                "\"SCAN_CODE\" TEXT," + // 23: scanCode
                "\"FIRST_SAVE_TIME\" INTEGER," + // 24: firstSaveTime
                "\"STRPROBLEM_TYPE_ID_LIST\" TEXT," + // 25: strproblemTypeIdList
                "\"STRPROBLEM_NEW_DETAIL_VOS\" TEXT," + // 26: strproblemNewDetailVos
                "\"VALUE_ID\" INTEGER," + // 27: valueId
                "\"DEAL_STATUS\" TEXT," + // 28: dealStatus
                "\"INPUT_TYPE\" TEXT," + // 29: inputType
                "\"ERROR_TYPE\" TEXT," + // 30: errorType
                "\"ERROR_MSG\" TEXT," + // 31: errorMsg
                "\"UPLOAD_SOURCE\" TEXT," + // 32: uploadSource
                "\"GPS_JSON\" TEXT," + // 33: gpsJson
                "\"UDF1\" TEXT," + // 34: udf1
                "\"UDF2\" TEXT," + // 35: udf2
                "\"UDF3\" TEXT," + // 36: udf3
                "\"UDF4\" TEXT," + // 37: udf4
                "\"RE_MARK\" TEXT);"); // 38: reMark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the SQL is DROP TABLE IF EXISTS "PROBLEM_NEW_ENTITY", which succeeds
        // even when the table is absent. With false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROBLEM_NEW_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from one entity, through greenDAO's Database
     * statement wrapper. Position n receives the property with ordinal n - 1. This method must
     * bind exactly what the SQLiteStatement overload below binds, because the base class may use
     * either one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ProblemNewEntity entity) {
        // Statements are reused across entities, so old values are cleared first. Any position
        // skipped below because its field is null is then bound as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so the row is stored with a NULL "_id" and SQLite assigns a
        // new rowid. updateKeyAfterInsert then copies that rowid back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Position 2 holds ordinal 1 (CODE). Every block below follows the same pattern: read the
        // getter once, and bind only when the value is non-null.
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
 
        String localPictures = entity.getLocalPictures();
        if (localPictures != null) {
            stmt.bindString(4, localPictures);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(5, amount);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(6, weight);
        }
 
        String cubic = entity.getCubic();
        if (cubic != null) {
            stmt.bindString(7, cubic);
        }
 
        // The boxed Double is unboxed by bindDouble only after the null check, which avoids a
        // NullPointerException for a missing weight.
        Double actualWeight = entity.getActualWeight();
        if (actualWeight != null) {
            stmt.bindDouble(8, actualWeight);
        }
 
        Double actualCubic = entity.getActualCubic();
        if (actualCubic != null) {
            stmt.bindDouble(9, actualCubic);
        }
 
        Long registerPersonId = entity.getRegisterPersonId();
        if (registerPersonId != null) {
            stmt.bindLong(10, registerPersonId);
        }
 
        String registerPersonName = entity.getRegisterPersonName();
        if (registerPersonName != null) {
            stmt.bindString(11, registerPersonName);
        }
 
        String registerRemark = entity.getRegisterRemark();
        if (registerRemark != null) {
            stmt.bindString(12, registerRemark);
        }
 
        Long registerSiteId = entity.getRegisterSiteId();
        if (registerSiteId != null) {
            stmt.bindLong(13, registerSiteId);
        }
 
        String registerSiteCode = entity.getRegisterSiteCode();
        if (registerSiteCode != null) {
            stmt.bindString(14, registerSiteCode);
        }
 
        String registerSiteName = entity.getRegisterSiteName();
        if (registerSiteName != null) {
            stmt.bindString(15, registerSiteName);
        }
 
        // The Date is stored as its epoch-millisecond value. For example, a Date of 1,000 ms after
        // the epoch is bound as the long 1000 at position 16, and readEntity turns column 15 back
        // into new Date(1000).
        Date registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindLong(16, registerTime.getTime());
        }
 
        String processRemark = entity.getProcessRemark();
        if (processRemark != null) {
            stmt.bindString(17, processRemark);
        }
 
        Long processorId = entity.getProcessorId();
        if (processorId != null) {
            stmt.bindLong(18, processorId);
        }
 
        String processorName = entity.getProcessorName();
        if (processorName != null) {
            stmt.bindString(19, processorName);
        }
 
        Long processSiteId = entity.getProcessSiteId();
        if (processSiteId != null) {
            stmt.bindLong(20, processSiteId);
        }
 
        String processSiteCode = entity.getProcessSiteCode();
        if (processSiteCode != null) {
            stmt.bindString(21, processSiteCode);
        }
 
        String processSiteName = entity.getProcessSiteName();
        if (processSiteName != null) {
            stmt.bindString(22, processSiteName);
        }
 
        Date processTime = entity.getProcessTime();
        if (processTime != null) {
            stmt.bindLong(23, processTime.getTime());
        }
 
        String scanCode = entity.getScanCode();
        if (scanCode != null) {
            stmt.bindString(24, scanCode);
        }
 
        // Same millisecond conversion as registerTime. Position 25 matches FirstSaveTime's ordinal
        // 24.
        Date firstSaveTime = entity.getFirstSaveTime();
        if (firstSaveTime != null) {
            stmt.bindLong(25, firstSaveTime.getTime());
        }
 
        String strproblemTypeIdList = entity.getStrproblemTypeIdList();
        if (strproblemTypeIdList != null) {
            stmt.bindString(26, strproblemTypeIdList);
        }
 
        String strproblemNewDetailVos = entity.getStrproblemNewDetailVos();
        if (strproblemNewDetailVos != null) {
            stmt.bindString(27, strproblemNewDetailVos);
        }
 
        Long valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindLong(28, valueId);
        }
 
        String dealStatus = entity.getDealStatus();
        if (dealStatus != null) {
            stmt.bindString(29, dealStatus);
        }
 
        String inputType = entity.getInputType();
        if (inputType != null) {
            stmt.bindString(30, inputType);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(31, errorType);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(32, errorMsg);
        }
 
        String uploadSource = entity.getUploadSource();
        if (uploadSource != null) {
            stmt.bindString(33, uploadSource);
        }
 
        String gpsJson = entity.getGpsJson();
        if (gpsJson != null) {
            stmt.bindString(34, gpsJson);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(35, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(36, udf2);
        }
 
        String udf3 = entity.getUdf3();
        if (udf3 != null) {
            stmt.bindString(37, udf3);
        }
 
        String udf4 = entity.getUdf4();
        if (udf4 != null) {
            stmt.bindString(38, udf4);
        }
 
        // Last bind position, 39, which matches the highest ordinal, 38. The statement must have
        // exactly this many parameters.
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(39, reMark);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload above, but for a raw Android SQLiteStatement.
     * Each position and conversion here must stay identical to that method, or rows written
     * through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProblemNewEntity entity) {
        // Clears bindings left over from the previous use of this statement. Null fields skipped
        // below are then sent as NULL.
        stmt.clearBindings();
 
        // Leaving the id unbound when it is null lets SQLite pick the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
 
        String localPictures = entity.getLocalPictures();
        if (localPictures != null) {
            stmt.bindString(4, localPictures);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(5, amount);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(6, weight);
        }
 
        String cubic = entity.getCubic();
        if (cubic != null) {
            stmt.bindString(7, cubic);
        }
 
        // Both Double columns are bound only when present, so a null value becomes SQL NULL rather
        // than 0.0.
        Double actualWeight = entity.getActualWeight();
        if (actualWeight != null) {
            stmt.bindDouble(8, actualWeight);
        }
 
        Double actualCubic = entity.getActualCubic();
        if (actualCubic != null) {
            stmt.bindDouble(9, actualCubic);
        }
 
        Long registerPersonId = entity.getRegisterPersonId();
        if (registerPersonId != null) {
            stmt.bindLong(10, registerPersonId);
        }
 
        String registerPersonName = entity.getRegisterPersonName();
        if (registerPersonName != null) {
            stmt.bindString(11, registerPersonName);
        }
 
        String registerRemark = entity.getRegisterRemark();
        if (registerRemark != null) {
            stmt.bindString(12, registerRemark);
        }
 
        Long registerSiteId = entity.getRegisterSiteId();
        if (registerSiteId != null) {
            stmt.bindLong(13, registerSiteId);
        }
 
        String registerSiteCode = entity.getRegisterSiteCode();
        if (registerSiteCode != null) {
            stmt.bindString(14, registerSiteCode);
        }
 
        String registerSiteName = entity.getRegisterSiteName();
        if (registerSiteName != null) {
            stmt.bindString(15, registerSiteName);
        }
 
        // Dates go in as Date.getTime() milliseconds, matching the INTEGER column type and the new
        // Date(long) conversion on read.
        Date registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindLong(16, registerTime.getTime());
        }
 
        String processRemark = entity.getProcessRemark();
        if (processRemark != null) {
            stmt.bindString(17, processRemark);
        }
 
        Long processorId = entity.getProcessorId();
        if (processorId != null) {
            stmt.bindLong(18, processorId);
        }
 
        String processorName = entity.getProcessorName();
        if (processorName != null) {
            stmt.bindString(19, processorName);
        }
 
        Long processSiteId = entity.getProcessSiteId();
        if (processSiteId != null) {
            stmt.bindLong(20, processSiteId);
        }
 
        String processSiteCode = entity.getProcessSiteCode();
        if (processSiteCode != null) {
            stmt.bindString(21, processSiteCode);
        }
 
        String processSiteName = entity.getProcessSiteName();
        if (processSiteName != null) {
            stmt.bindString(22, processSiteName);
        }
 
        Date processTime = entity.getProcessTime();
        if (processTime != null) {
            stmt.bindLong(23, processTime.getTime());
        }
 
        String scanCode = entity.getScanCode();
        if (scanCode != null) {
            stmt.bindString(24, scanCode);
        }
 
        Date firstSaveTime = entity.getFirstSaveTime();
        if (firstSaveTime != null) {
            stmt.bindLong(25, firstSaveTime.getTime());
        }
 
        String strproblemTypeIdList = entity.getStrproblemTypeIdList();
        if (strproblemTypeIdList != null) {
            stmt.bindString(26, strproblemTypeIdList);
        }
 
        String strproblemNewDetailVos = entity.getStrproblemNewDetailVos();
        if (strproblemNewDetailVos != null) {
            stmt.bindString(27, strproblemNewDetailVos);
        }
 
        Long valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindLong(28, valueId);
        }
 
        String dealStatus = entity.getDealStatus();
        if (dealStatus != null) {
            stmt.bindString(29, dealStatus);
        }
 
        String inputType = entity.getInputType();
        if (inputType != null) {
            stmt.bindString(30, inputType);
        }
 
        String errorType = entity.getErrorType();
        if (errorType != null) {
            stmt.bindString(31, errorType);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(32, errorMsg);
        }
 
        String uploadSource = entity.getUploadSource();
        if (uploadSource != null) {
            stmt.bindString(33, uploadSource);
        }
 
        String gpsJson = entity.getGpsJson();
        if (gpsJson != null) {
            stmt.bindString(34, gpsJson);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(35, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(36, udf2);
        }
 
        String udf3 = entity.getUdf3();
        if (udf3 != null) {
            stmt.bindString(37, udf3);
        }
 
        String udf4 = entity.getUdf4();
        if (udf4 != null) {
            stmt.bindString(38, udf4);
        }
 
        // Position 39 is the last parameter and matches RE_MARK, ordinal 38.
        String reMark = entity.getReMark();
        if (reMark != null) {
            stmt.bindString(39, reMark);
        }
    }

    /**
     * Returns the primary key of the row the cursor is on. offset is where this entity's columns
     * start in the cursor row, so the key is the first of them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" yields null rather than the 0 that getLong would return. With offset 0 the
        // key is column 0, and with offset 5 it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProblemNewEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 39 consecutive cursor columns starting at offset, passing them
        // in ordinal order to the all-fields constructor. Each column is checked with isNull first
        // because getLong and getDouble would turn NULL into 0. Dates are rebuilt from millisecond
        // longs. If a constructor parameter is reordered without changing this list, values land
        // in the wrong fields.
        ProblemNewEntity entity = new ProblemNewEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localPictures
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // amount
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cubic
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // actualWeight
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // actualCubic
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // registerPersonId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // registerPersonName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // registerRemark
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // registerSiteId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // registerSiteCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // registerSiteName
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // registerTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // processRemark
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // processorId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // processorName
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // processSiteId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // processSiteCode
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // processSiteName
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // processTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // scanCode
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // firstSaveTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // strproblemTypeIdList
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // strproblemNewDetailVos
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // valueId
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // dealStatus
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // inputType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // errorType
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // errorMsg
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // uploadSource
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // gpsJson
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // udf1
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // udf2
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // udf3
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // udf4
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // reMark
        );
        // The entity returned has had no further processing in this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProblemNewEntity entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets as
        // the constructor-based readEntity above. Fields whose column is NULL are set to null
        // rather than kept, so no value from the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalPictures(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAmount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCubic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL REAL column becomes a null Double instead of 0.0.
        entity.setActualWeight(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setActualCubic(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setRegisterPersonId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setRegisterPersonName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRegisterRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRegisterSiteId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setRegisterSiteCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRegisterSiteName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Milliseconds in column offset + 15 become a Date. A NULL column leaves registerTime
        // null, not the epoch.
        entity.setRegisterTime(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setProcessRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProcessorId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setProcessorName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProcessSiteId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setProcessSiteCode(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setProcessSiteName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setProcessTime(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setScanCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFirstSaveTime(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setStrproblemTypeIdList(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStrproblemNewDetailVos(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setValueId(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setDealStatus(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setInputType(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setErrorType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setErrorMsg(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUploadSource(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setGpsJson(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setUdf1(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setUdf2(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setUdf3(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setUdf4(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Last column read, offset + 38. It must stay in step with bind position 39 and with the
        // end of the createTable column list.
        entity.setReMark(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ProblemNewEntity entity, long rowId) {
        // After an insert, the rowid SQLite produced is stored as the entity's id. This matters
        // when the id was null before the insert, and getKey and hasKey then see it.
        entity.setId(rowId);
        // The same rowid is returned boxed as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProblemNewEntity entity) {
        // Null-tolerant: a null entity gives a null key instead of throwing, and an entity not yet
        // inserted also gives null through getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ProblemNewEntity entity) {
        // Reports whether the entity already carries an id. Unlike getKey, it calls getId
        // directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations run for this entity type.
        return true;
    }
    
}
