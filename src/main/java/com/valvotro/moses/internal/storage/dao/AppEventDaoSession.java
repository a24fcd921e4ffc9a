/*
 * Gives callers the AppEventDao bound to this session, built from a copy of the master's DAO
 * config with the chosen identity scope.
 */
package com.valvotro.moses.internal.storage.dao;

import com.valvotro.moses.internal.event.AppEvent;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppEventDaoSession extends AbstractDaoSession {

    private final DaoConfig eventDaoConfig;

    private final AppEventDao eventDao;

    public AppEventDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps each session's identity scope separate and leaves the master's shared
        // config unchanged, so later sessions can pick a different scope type.
        eventDaoConfig = daoConfigMap.get(AppEventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        eventDao = new AppEventDao(eventDaoConfig, this);

        // Registers the DAO for AppEvent entities so the session's generic entity methods can find
        // it.
        registerDao(AppEvent.class, eventDao);
    }

    public AppEventDao getAppEventDao() {
        return eventDao;
    }


}
