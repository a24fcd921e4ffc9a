/*
 * Builds the two DAOs for one session. Each DAO config from the master's map is cloned and given
 * its own identity scope of the requested type, so sessions do not share cached entities. Each DAO
 * is then registered under the entity class it stores, with PlayReport going to EventPackageDao.
 */
package com.valvotro.android.videoscada.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoScadaDaoSession extends AbstractDaoSession {

    private final DaoConfig commonPackageConfig;
    private final DaoConfig eventPackageConfig;

    private final CommonPackageDao commonPackageDao;
    private final EventPackageDao eventPackageDao;

    public VideoScadaDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared config that the master holds
        // for every session.
        commonPackageConfig = daoConfigMap.get(CommonPackageDao.class).clone();
        commonPackageConfig.initIdentityScope(type);

        eventPackageConfig = daoConfigMap.get(EventPackageDao.class).clone();
        eventPackageConfig.initIdentityScope(type);

        commonPackageDao = new CommonPackageDao(commonPackageConfig, this);
        eventPackageDao = new EventPackageDao(eventPackageConfig, this);

        // Registration lets generic session calls such as insert(entity) find the right DAO from
        // the entity's class.
        registerDao(com.valvotro.android.videoscada.entity.CommonPackage.class, commonPackageDao);
        registerDao(com.valvotro.android.videoscada.model.PlayReport.class, eventPackageDao);
    }
    
    public CommonPackageDao getCommonPackageDao() {
        return commonPackageDao;
    }

    public EventPackageDao getEventPackageDao() {
        return eventPackageDao;
    }

}
