/*
 * Maps SysSiteEntity objects to rows of one SQLite table for greenDAO's AbstractDao, which calls
 * the overrides here. A save goes from the entity's getters into bindValues, which fills statement
 * positions 1 to 19; a load goes from a cursor into readEntity, which reads columns offset to
 * offset+18 into the setters. Three numberings must stay aligned: the Properties ordinals, the
 * column order in createTable, and the bind positions, always ordinal plus one. Adding a field
 * means changing Properties, createTable, both bindValues methods and readEntity together;
 * createTable does not alter a table that already exists.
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
 * DAO for table "SYS_SITE_ENTITY".
*/
public class SysSiteEntityDao extends AbstractDao<SysSiteEntity, Long> {

    /**
     * The same name is written out literally in createTable, the index statements and dropTable,
     * so a rename must change every copy.
     */
    public static final String TABLENAME = "SYS_SITE_ENTITY";

    /**
     * Properties of entity SysSiteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal that readEntity adds to offset and that bindValues
         * turns into a position one higher, e.g. Name is ordinal 2, read at offset+2 and bound at
         * 3; true marks the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AuthorityTreePath = new Property(3, String.class, "authorityTreePath", false, "AUTHORITY_TREE_PATH");
        public final static Property CompanyId = new Property(4, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(5, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property ParentSiteId = new Property(6, Long.class, "parentSiteId", false, "PARENT_SITE_ID");
        public final static Property ParentSiteName = new Property(7, String.class, "parentSiteName", false, "PARENT_SITE_NAME");
        public final static Property SiteAttr = new Property(8, String.class, "siteAttr", false, "SITE_ATTR");
        public final static Property SiteBit = new Property(9, String.class, "siteBit", false, "SITE_BIT");
        public final static Property Type = new Property(10, Long.class, "type", false, "TYPE");
        public final static Property LockVersion = new Property(11, Long.class, "lockVersion", false, "LOCK_VERSION");
        public final static Property Udf1 = new Property(12, String.class, "udf1", false, "UDF1");
        public final static Property Udf2 = new Property(13, String.class, "udf2", false, "UDF2");
        public final static Property Udf3 = new Property(14, String.class, "udf3", false, "UDF3");
        public final static Property Udf4 = new Property(15, String.class, "udf4", false, "UDF4");
        public final static Property Principal = new Property(16, String.class, "principal", false, "PRINCIPAL");
        public final static Property Phone = new Property(17, String.class, "phone", false, "PHONE");
        public final static Property SalePhone = new Property(18, String.class, "salePhone", false, "SALE_PHONE");
    }


    /**
     * Used without a DaoSession; the second constructor passes the session on to AbstractDao as
     * well.
     */
    public SysSiteEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SysSiteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards the table and all three indexes, so with ifNotExists true a
        // second call leaves an existing schema unchanged, while with false SQLite rejects the
        // first CREATE for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the row id and assigns one when an insert
        // leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_SITE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"AUTHORITY_TREE_PATH\" TEXT," + // 3: authorityTreePath
                "\"COMPANY_ID\" INTEGER," + // 4: companyId
                "\"COMPANY_NAME\" TEXT," + // 5: companyName
                "\"PARENT_SITE_ID\" INTEGER," + // 6: parentSiteId
                "\"PARENT_SITE_NAME\" TEXT," + // 7: parentSiteName
                "\"SITE_ATTR\" TEXT," + // 8: siteAttr
                "\"SITE_BIT\" TEXT," + // 9: siteBit
                "\"TYPE\" INTEGER," + // 10: type
                "\"LOCK_VERSION\" INTEGER," + // 11: lockVersion
                "\"UDF1\" TEXT," + // 12: udf1
                "\"UDF2\" TEXT," + // 13: udf2
                "\"UDF3\" TEXT," + // 14: udf3
                "\"UDF4\" TEXT," + // 15: udf4
                "\"PRINCIPAL\" TEXT," + // 16: principal
                "\"PHONE\" TEXT," + // 17: phone
                "\"SALE_PHONE\" TEXT);"); // 18: salePhone
        // Ascending indexes on CODE, NAME and PARENT_SITE_ID serve queries that filter or sort by
        // those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_SYS_SITE_ENTITY_CODE ON \"SYS_SITE_ENTITY\"" +
                " (\"CODE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_SYS_SITE_ENTITY_NAME ON \"SYS_SITE_ENTITY\"" +
                " (\"NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_SYS_SITE_ENTITY_PARENT_SITE_ID ON \"SYS_SITE_ENTITY\"" +
                " (\"PARENT_SITE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes with it; with ifExists false, dropping a missing
        // table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_SITE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysSiteEntity entity) {
        // The statement is reused across entities; clearing first makes a null field come out as
        // NULL instead of the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, which inserts NULL into _id and lets SQLite choose the row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            // Strings go through bindString and the Long fields through bindLong, matching the
            // TEXT and INTEGER column types in createTable.
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String authorityTreePath = entity.getAuthorityTreePath();
        if (authorityTreePath != null) {
            stmt.bindString(4, authorityTreePath);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(5, companyId);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(6, companyName);
        }
 
        Long parentSiteId = entity.getParentSiteId();
        if (parentSiteId != null) {
            stmt.bindLong(7, parentSiteId);
        }
 
        String parentSiteName = entity.getParentSiteName();
        if (parentSiteName != null) {
            stmt.bindString(8, parentSiteName);
        }
 
        String siteAttr = entity.getSiteAttr();
        if (siteAttr != null) {
            stmt.bindString(9, siteAttr);
        }
 
        String siteBit = entity.getSiteBit();
        if (siteBit != null) {
            stmt.bindString(10, siteBit);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }
 
        Long lockVersion = entity.getLockVersion();
        if (lockVersion != null) {
            stmt.bindLong(12, lockVersion);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(13, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(14, udf2);
        }
 
        String udf3 = entity.getUdf3();
        if (udf3 != null) {
            stmt.bindString(15, udf3);
        }
 
        String udf4 = entity.getUdf4();
        if (udf4 != null) {
            stmt.bindString(16, udf4);
        }
 
        String principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindString(17, principal);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }
 
        String salePhone = entity.getSalePhone();
        if (salePhone != null) {
            // salePhone is ordinal 18, so its position is 19, the last of the nineteen.
            stmt.bindString(19, salePhone);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type; the
     * two must change in step or saves would differ by statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SysSiteEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String authorityTreePath = entity.getAuthorityTreePath();
        if (authorityTreePath != null) {
            stmt.bindString(4, authorityTreePath);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(5, companyId);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(6, companyName);
        }
 
        Long parentSiteId = entity.getParentSiteId();
        if (parentSiteId != null) {
            stmt.bindLong(7, parentSiteId);
        }
 
        String parentSiteName = entity.getParentSiteName();
        if (parentSiteName != null) {
            stmt.bindString(8, parentSiteName);
        }
 
        String siteAttr = entity.getSiteAttr();
        if (siteAttr != null) {
            stmt.bindString(9, siteAttr);
        }
 
        String siteBit = entity.getSiteBit();
        if (siteBit != null) {
            stmt.bindString(10, siteBit);
        }
 
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }
 
        Long lockVersion = entity.getLockVersion();
        if (lockVersion != null) {
            stmt.bindLong(12, lockVersion);
        }
 
        String udf1 = entity.getUdf1();
        if (udf1 != null) {
            stmt.bindString(13, udf1);
        }
 
        String udf2 = entity.getUdf2();
        if (udf2 != null) {
            stmt.bindString(14, udf2);
        }
 
        String udf3 = entity.getUdf3();
        if (udf3 != null) {
            stmt.bindString(15, udf3);
        }
 
        String udf4 = entity.getUdf4();
        if (udf4 != null) {
            stmt.bindString(16, udf4);
        }
 
        String principal = entity.getPrincipal();
        if (principal != null) {
            stmt.bindString(17, principal);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(18, phone);
        }
 
        String salePhone = entity.getSalePhone();
        if (salePhone != null) {
            stmt.bindString(19, salePhone);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the id column; a NULL id returns null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SysSiteEntity readEntity(Cursor cursor, int offset) {
        // Fills a fresh entity through the three-argument readEntity, so both read paths share one
        // column mapping.
        SysSiteEntity entity = new SysSiteEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SysSiteEntity entity, int offset) {
        // Each column is read at offset plus its ordinal, e.g. with offset 5 the name comes from
        // index 7; the isNull checks keep SQL NULL as Java null rather than a value from getLong
        // or getString.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorityTreePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCompanyName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParentSiteId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setParentSiteName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSiteAttr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSiteBit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLockVersion(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setUdf1(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUdf2(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUdf3(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUdf4(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrincipal(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPhone(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSalePhone(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SysSiteEntity entity, long rowId) {
        // Called after an insert with the row id SQLite returned; writing it into the entity lets
        // later updates and deletes of the same object find its row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysSiteEntity entity) {
        // Tolerates a null entity and returns null for it, and also returns null for an entity
        // that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SysSiteEntity entity) {
        // Unlike getKey this expects a non-null entity; it is true once an id is set, by a caller
        // or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls on this table.
        return true;
    }
    
}
