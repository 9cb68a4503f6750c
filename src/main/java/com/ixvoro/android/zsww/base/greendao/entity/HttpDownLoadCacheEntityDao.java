/*
 * Maps HttpDownLoadCacheEntity objects to rows of HTTP_DOWN_LOAD_CACHE_ENTITY for greenDAO.
 * Properties gives each column its position, createTable builds the table and its three indexes,
 * bindValues writes an entity's fields into statement parameters, and readEntity rebuilds an
 * entity from a query row. Positions 0 to 6 must line up across Properties, the CREATE statement,
 * the bind indexes (each one higher, as SQLite counts parameters from 1) and the cursor offsets.
 * createTime is the one field that is converted, to and from milliseconds in an INTEGER column.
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
 * DAO for table "HTTP_DOWN_LOAD_CACHE_ENTITY".
*/
public class HttpDownLoadCacheEntityDao extends AbstractDao<HttpDownLoadCacheEntity, Long> {

    public static final String TABLENAME = "HTTP_DOWN_LOAD_CACHE_ENTITY";

    /**
     * Properties of entity HttpDownLoadCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only primary-key property (fourth argument true) and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileType = new Property(4, String.class, "fileType", false, "FILE_TYPE");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        /**
         * Declared as Date although the column is INTEGER; the conversion happens in bindValues
         * and readEntity, not here.
         */
        public final static Property CreateTime = new Property(6, java.util.Date.class, "createTime", false, "CREATE_TIME");
    }


    public HttpDownLoadCacheEntityDao(DaoConfig config) {
        super(config);
    }
    
    public HttpDownLoadCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The table and all three index statements share this choice, so with false a rerun fails
        // at the first CREATE on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HTTP_DOWN_LOAD_CACHE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"URL\" TEXT," + // 2: url
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_TYPE\" TEXT," + // 4: fileType
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"CREATE_TIME\" INTEGER);"); // 6: createTime
        // The indexes on KEY, URL and CREATE_TIME serve queries that filter or sort by those
        // columns, at the cost of extra work on each insert.
        db.execSQL("CREATE INDEX " + constraint + "IDX_HTTP_DOWN_LOAD_CACHE_ENTITY_KEY ON \"HTTP_DOWN_LOAD_CACHE_ENTITY\"" +
                " (\"KEY\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_HTTP_DOWN_LOAD_CACHE_ENTITY_URL ON \"HTTP_DOWN_LOAD_CACHE_ENTITY\"" +
                " (\"URL\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_HTTP_DOWN_LOAD_CACHE_ENTITY_CREATE_TIME ON \"HTTP_DOWN_LOAD_CACHE_ENTITY\"" +
                " (\"CREATE_TIME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HTTP_DOWN_LOAD_CACHE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HttpDownLoadCacheEntity entity) {
        // Clearing is needed because the statement is reused; null fields that are skipped then
        // bind as NULL instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite picks a new row id on insert.
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(5, fileType);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stores epoch milliseconds; for example, a Date 1.5 seconds after 1970 becomes 1500.
            stmt.bindLong(7, createTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HttpDownLoadCacheEntity entity) {
        // Mirrors the DatabaseStatement variant above for a raw Android SQLiteStatement; both must
        // change together when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(5, fileType);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HttpDownLoadCacheEntity readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        HttpDownLoadCacheEntity entity = new HttpDownLoadCacheEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HttpDownLoadCacheEntity entity, int offset) {
        // Each column is read at offset plus its position, so a cursor holding other columns first
        // still maps correctly, and SQL NULL becomes Java null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Turns stored milliseconds back into a Date, so 1500 gives 1.5 seconds after 1970; a NULL
        // column gives a null time rather than 1970.
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HttpDownLoadCacheEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HttpDownLoadCacheEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(HttpDownLoadCacheEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
