/*
 * Per-connection unit of work holding one DAO for Event rows and one for VideoEvent rows. Each DAO
 * is built from a copy of the master's config for that class, with the chosen identity scope
 * applied. Both DAOs are registered under their entity classes so generic session calls reach the
 * right table.
 */
package com.valvotro.dataembed.dao;

import com.valvotro.dataembed.video.VideoEvent;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class EventDaoSession extends AbstractDaoSession {

    private final DaoConfig eventDaoConfig;
    private final DaoConfig videoEventDaoConfig;

    private final EventDao eventDao;
    private final VideoEventDao videoEventDao;

    public EventDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before its identity scope is set, so the scope belongs to this
        // session and the master's map is left unchanged.
        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        videoEventDaoConfig = daoConfigMap.get(VideoEventDao.class).clone();
        videoEventDaoConfig.initIdentityScope(type);

        eventDao = new EventDao(eventDaoConfig, this);
        videoEventDao = new VideoEventDao(videoEventDaoConfig, this);

        // This maps each entity class to its DAO, so generic session calls on Event or VideoEvent
        // reach the right table.
        registerDao(Event.class, eventDao);
        registerDao(VideoEvent.class, videoEventDao);
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public VideoEventDao getVideoEventDao() {
        return videoEventDao;
    }

}
