/*
 * Holds one DAO for each of the nine base entities, all on the same database and the same identity
 * scope type. The constructor copies each DaoConfig from the master's map and gives the copy its
 * own identity scope. It then builds the DAO on that copy and registers it under its entity class,
 * so the generic session methods can find it. clear empties every cache at once, and the getters
 * return the same DAO instances for the life of the session.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the base database: one DAO per entity, sharing the session's identity scope.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each copy owns this session's identity scope for
     * its entity.
     */
    private final DaoConfig acceptOrderEntityDaoConfig;
    private final DaoConfig batchOrderItemHistoryDaoConfig;
    private final DaoConfig cantonInfoDaoConfig;
    private final DaoConfig codeInfoDaoConfig;
    private final DaoConfig httpDownLoadCacheEntityDaoConfig;
    private final DaoConfig problemNewEntityDaoConfig;
    private final DaoConfig scanEntityDaoConfig;
    private final DaoConfig simpleKeyValueEntityDaoConfig;
    private final DaoConfig sysSiteEntityDaoConfig;

    /**
     * Created once in the constructor and shared with every caller of this session's getters.
     */
    private final AcceptOrderEntityDao acceptOrderEntityDao;
    private final BatchOrderItemHistoryDao batchOrderItemHistoryDao;
    private final CantonInfoDao cantonInfoDao;
    private final CodeInfoDao codeInfoDao;
    private final HttpDownLoadCacheEntityDao httpDownLoadCacheEntityDao;
    private final ProblemNewEntityDao problemNewEntityDao;
    private final ScanEntityDao scanEntityDao;
    private final SimpleKeyValueEntityDao simpleKeyValueEntityDao;
    private final SysSiteEntityDao sysSiteEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so two sessions never share one entity
        // cache. A DAO class absent from the map makes get return null, and the clone call then
        // throws.
        acceptOrderEntityDaoConfig = daoConfigMap.get(AcceptOrderEntityDao.class).clone();
        // With IdentityScopeType.None no cache is made; with Session the config gets a map from id
        // to entity object.
        acceptOrderEntityDaoConfig.initIdentityScope(type);

        batchOrderItemHistoryDaoConfig = daoConfigMap.get(BatchOrderItemHistoryDao.class).clone();
        batchOrderItemHistoryDaoConfig.initIdentityScope(type);

        cantonInfoDaoConfig = daoConfigMap.get(CantonInfoDao.class).clone();
        cantonInfoDaoConfig.initIdentityScope(type);

        codeInfoDaoConfig = daoConfigMap.get(CodeInfoDao.class).clone();
        codeInfoDaoConfig.initIdentityScope(type);

        httpDownLoadCacheEntityDaoConfig = daoConfigMap.get(HttpDownLoadCacheEntityDao.class).clone();
        httpDownLoadCacheEntityDaoConfig.initIdentityScope(type);

        problemNewEntityDaoConfig = daoConfigMap.get(ProblemNewEntityDao.class).clone();
        problemNewEntityDaoConfig.initIdentityScope(type);

        scanEntityDaoConfig = daoConfigMap.get(ScanEntityDao.class).clone();
        scanEntityDaoConfig.initIdentityScope(type);

        simpleKeyValueEntityDaoConfig = daoConfigMap.get(SimpleKeyValueEntityDao.class).clone();
        simpleKeyValueEntityDaoConfig.initIdentityScope(type);

        sysSiteEntityDaoConfig = daoConfigMap.get(SysSiteEntityDao.class).clone();
        sysSiteEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each one gets this session as
        // its owner.
        acceptOrderEntityDao = new AcceptOrderEntityDao(acceptOrderEntityDaoConfig, this);
        batchOrderItemHistoryDao = new BatchOrderItemHistoryDao(batchOrderItemHistoryDaoConfig, this);
        cantonInfoDao = new CantonInfoDao(cantonInfoDaoConfig, this);
        codeInfoDao = new CodeInfoDao(codeInfoDaoConfig, this);
        httpDownLoadCacheEntityDao = new HttpDownLoadCacheEntityDao(httpDownLoadCacheEntityDaoConfig, this);
        problemNewEntityDao = new ProblemNewEntityDao(problemNewEntityDaoConfig, this);
        scanEntityDao = new ScanEntityDao(scanEntityDaoConfig, this);
        simpleKeyValueEntityDao = new SimpleKeyValueEntityDao(simpleKeyValueEntityDaoConfig, this);
        sysSiteEntityDao = new SysSiteEntityDao(sysSiteEntityDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession methods such as insert, load or
        // delete pick the right DAO from an object's class; an unregistered class fails there with
        // a DaoException.
        registerDao(AcceptOrderEntity.class, acceptOrderEntityDao);
        registerDao(BatchOrderItemHistory.class, batchOrderItemHistoryDao);
        registerDao(CantonInfo.class, cantonInfoDao);
        registerDao(CodeInfo.class, codeInfoDao);
        registerDao(HttpDownLoadCacheEntity.class, httpDownLoadCacheEntityDao);
        registerDao(ProblemNewEntity.class, problemNewEntityDao);
        registerDao(ScanEntity.class, scanEntityDao);
        registerDao(SimpleKeyValueEntity.class, simpleKeyValueEntityDao);
        registerDao(SysSiteEntity.class, sysSiteEntityDao);
    }

    /**
     * Empties the entity caches only; database rows are untouched, and later loads build fresh
     * objects from them. Call it after writes made outside this session, or cached objects may be
     * stale.
     */
    public void clear() {
        acceptOrderEntityDaoConfig.clearIdentityScope();
        batchOrderItemHistoryDaoConfig.clearIdentityScope();
        cantonInfoDaoConfig.clearIdentityScope();
        codeInfoDaoConfig.clearIdentityScope();
        httpDownLoadCacheEntityDaoConfig.clearIdentityScope();
        problemNewEntityDaoConfig.clearIdentityScope();
        scanEntityDaoConfig.clearIdentityScope();
        simpleKeyValueEntityDaoConfig.clearIdentityScope();
        sysSiteEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on each call, bound to this session's cache.
     */
    public AcceptOrderEntityDao getAcceptOrderEntityDao() {
        return acceptOrderEntityDao;
    }

    public BatchOrderItemHistoryDao getBatchOrderItemHistoryDao() {
        return batchOrderItemHistoryDao;
    }

    public CantonInfoDao getCantonInfoDao() {
        return cantonInfoDao;
    }

    public CodeInfoDao getCodeInfoDao() {
        return codeInfoDao;
    }

    public HttpDownLoadCacheEntityDao getHttpDownLoadCacheEntityDao() {
        return httpDownLoadCacheEntityDao;
    }

    public ProblemNewEntityDao getProblemNewEntityDao() {
        return problemNewEntityDao;
    }

    public ScanEntityDao getScanEntityDao() {
        return scanEntityDao;
    }

    public SimpleKeyValueEntityDao getSimpleKeyValueEntityDao() {
        return simpleKeyValueEntityDao;
    }

    public SysSiteEntityDao getSysSiteEntityDao() {
        return sysSiteEntityDao;
    }
}
