/*
 * Sets up the schema for the app event database, which holds one table owned by AppEventDao. The
 * constructor registers that DAO so its config sits in daoConfigMap, and each session then clones
 * that config. The open helpers create the table on a fresh database, and DevOpenHelper rebuilds
 * it from scratch when the stored schema version is lower than this one.
 */
package com.valvotro.moses.internal.storage.dao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class AppEventDaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers compare this to the version stored in the database to decide whether
     * onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppEventDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppEventDao.dropTable(db, ifExists);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType identityScopeType) {
        return createSession(identityScopeType);
    }

    public AppEventDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Without this registration daoConfigMap has no entry for AppEventDao, and building a
        // session would fail when it looks that config up.
        registerDaoClass(AppEventDao.class);
    }

    public AppEventDaoSession createSession() {
        // Uses the Session identity scope, so loading the same key twice in one session returns
        // the same cached object.
        return new AppEventDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AppEventDaoSession createSession(IdentityScopeType type) {
        return new AppEventDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here because onCreate only runs on a database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // The table is dropped and rebuilt with the current schema, so every stored event is
            // lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
