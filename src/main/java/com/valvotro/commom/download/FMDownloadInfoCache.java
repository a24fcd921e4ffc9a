package com.valvotro.commom.download;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * The FM rows (course {@link #FM_COURSE_ID}) of the earlier single DownloadInfo table, which
 * DownloadManager copies into its FMDownloadInfo table.
 */
public class FMDownloadInfoCache {
    /** The course id under which FM audio downloads are filed. */
    public static final String FM_COURSE_ID = "20150001";

    private static volatile FMDownloadInfoCache instance;

    public static FMDownloadInfoCache getInstance() {
        if (instance == null) {
            synchronized (FMDownloadInfoCache.class) {
                if (instance == null) {
                    instance = new FMDownloadInfoCache();
                }
            }
        }
        return instance;
    }

    /** Never null. */
    public List<DownloadInfo> getAll() {
        return DownloadInfoCache.read(WhereBuilder.b("courseId", "=", FM_COURSE_ID));
    }

    public void saveAll(List<DownloadInfo> infos) {
        DownloadInfoCache.write(infos);
    }
}
