/*
 * Lazily created singleton (the holder class is loaded on the first getInstance call) that opens
 * the "event-db" greenDAO database and keeps one session over it. init must run before getSession,
 * which otherwise returns null.
 */
package com.valvotro.dataembed.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DaoManager {
    private EventDaoSession daoSession;

    private DaoManager(){}

    private static class Holder{
        private static DaoManager instance = new DaoManager();
    }

    public static DaoManager getInstance(){
        return Holder.instance;
    }

    public void init(Context context){
        EventDaoMaster.UpgradeOpenHelper helper = new EventDaoMaster.UpgradeOpenHelper(context,"event-db");
        Database db = helper.getWritableDb();
        daoSession = new EventDaoMaster(db).newSession();
    }

    public EventDaoSession getSession(){
        return daoSession;
    }
}
