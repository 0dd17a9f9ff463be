/*
 * Builds the session's ZerosecondDao from a copy of the master's configuration and registers it
 * for ExecutionRecord entities.
 */
package jp.jalvivo.gcreate.zerosecondthinking.app;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of the schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final ZerosecondDao zerosecondDao;

    private final DaoConfig zerosecondDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> 
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope apart from other sessions made from the
        // same map.
        zerosecondDaoConfig = daoConfigMap.get(ZerosecondDao.class).clone();
        zerosecondDaoConfig.initIdentityScope(type);

        zerosecondDao = new ZerosecondDao(zerosecondDaoConfig, this);

        // Keyed by the entity class so the session's generic insert, load and delete calls on an
        // ExecutionRecord route to this DAO.
        registerDao(ExecutionRecord.class, zerosecondDao);
    }
    
    public ZerosecondDao getZerosecondDao() {
        return zerosecondDao;
    }

}
