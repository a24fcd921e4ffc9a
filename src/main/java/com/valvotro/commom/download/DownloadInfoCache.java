package com.valvotro.commom.download;

import com.valvotro.commom.dbmanager.DownloadDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * The video rows of the earlier single DownloadInfo table (every course but the FM one,
 * {@link FMDownloadInfoCache#FM_COURSE_ID}). VideoDownloadManager copies them into its own table
 * once; the UNIQUE download url there keeps a second copy from being stored.
 */
public class DownloadInfoCache {
    private static volatile DownloadInfoCache instance;

    public static DownloadInfoCache getInstance() {
        if (instance == null) {
            synchronized (DownloadInfoCache.class) {
                if (instance == null) {
                    instance = new DownloadInfoCache();
                }
            }
        }
        return instance;
    }

    /** Never null; empty when the table is missing or holds no video rows. */
    public List<DownloadInfo> getAll() {
        return read(WhereBuilder.b("courseId", "!=", FMDownloadInfoCache.FM_COURSE_ID));
    }

    public void saveAll(List<DownloadInfo> infos) {
        write(infos);
    }

    static List<DownloadInfo> read(WhereBuilder where) {
        List<DownloadInfo> list = null;
        try {
            list = DownloadDbHelper.getDownloadDb().selector(DownloadInfo.class).where(where).findAll();
        } catch (DbException e) {
            com.orhanobut.logger.Logger.e(e);
        }
        return list == null ? new ArrayList<DownloadInfo>() : list;
    }

    static void write(List<DownloadInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        try {
            DownloadDbHelper.getDownloadDb().saveOrUpdate(infos);
        } catch (DbException e) {
            com.orhanobut.logger.Logger.e(e);
        }
    }
}
