/*
 * Builds the download database handle for the current user at schema version 4, naming the file
 * after the user id stored in account preferences. On upgrade it runs every step from the stored
 * old version onward, adding DownloadInfo columns and rewriting progress and state values.
 */
package com.valvotro.commom.dbmanager;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.download.DownloadInfo;
import com.orhanobut.logger.Logger;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DownloadDbHelper {

    public static DbManager getDownloadDb() {
        // Each user id gets its own file, so id 42 opens 42Download.db and a different account
        // opens a different database.
        String DB_NAME = AccountPrefs.getUserId(x.app()) + "Download.db";
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(4)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        upgradeDownloadDb(db, oldVersion, newVersion);
                    }
                });
        return x.getDb(config);
    }

    /* dbversion 1->2
        add flag
    */
    private static void upgradeDownloadDb(DbManager db, int oldVersion, int newVersion) {

        // 从旧版本起依次执行其后各版本的升级
        switch (oldVersion) {
            // No case ends in break, so old version 1 runs steps 1, 2 and 3, version 2 runs 2 and
            // 3, and version 3 runs only 3.
            case 1:
                try {
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN flag INTEGER");
                } catch (DbException e) {
                    Logger.e(e);
                }
                try {
                    // Progress is set from the old state before any state changes: state 5 rows
                    // get 100 and all others get 0. Then non-5 rows become 4 and state 5 rows
                    // become 2. Running the last two updates in the other order would turn the new
                    // 2s into 4s, because 2 also matches != 5.
                    db.update(DownloadInfo.class, WhereBuilder.b("state", "!=", 5), new KeyValue("progress", 0));
                    db.update(DownloadInfo.class, WhereBuilder.b("state", "==", 5), new KeyValue("progress", 100));
                    db.update(DownloadInfo.class, WhereBuilder.b("state", "!=", 5), new KeyValue("state", 4));
                    db.update(DownloadInfo.class, WhereBuilder.b("state", "=", 5), new KeyValue("state", 2));
                } catch (DbException e) {
                    Logger.e(e);
                }
            case 2:
                try {
                    // One try covers all three ALTERs, so if the first fails the rest of this
                    // block is skipped, but the fall-through still runs step 3.
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN isEncrypt INTEGER");
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN key1 TEXT");
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN key2 TEXT");
                } catch (DbException e) {
                    Logger.e(e);
                }
            case 3:
                try {
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN downedTs INTEGER");
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN totalTs INTEGER");
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN isM3U8 INTEGER");
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN totalSeconds INTEGER");
                    db.execNonQuery("ALTER TABLE DownloadInfo ADD COLUMN tsPrefix TEXT");
                } catch (DbException e) {
                    Logger.e(e);
                }
        }

    }

}
