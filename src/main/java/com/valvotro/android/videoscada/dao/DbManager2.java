/*
 * Keeps one process-wide greenDAO session for the "video-scada-db" database, with the instance
 * created lazily through a nested holder class. init must run once before getSession, which
 * returns null until then.
 */
package com.valvotro.android.videoscada.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DbManager2 {
    private VideoScadaDaoSession session;

    private DbManager2() {

    }

    public static DbManager2 getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        // DevOpenHelper drops and recreates every table when the schema version rises, so stored
        // rows do not survive an upgrade.
        VideoScadaDaoMaster.DevOpenHelper devOpenHelper = new VideoScadaDaoMaster.DevOpenHelper(context, "video-scada-db");
        Database writableDb = devOpenHelper.getWritableDb();
        VideoScadaDaoMaster daoMaster = new VideoScadaDaoMaster(writableDb);
        session = daoMaster.newSession();
    }

    public VideoScadaDaoSession getSession() {
        return session;
    }

    private static class SingletonHolder {
        private static DbManager2 instance = new DbManager2();
    }
}
