package com.valvotro.commom.download;

import org.xutils.http.RequestParams;

/**
 * Request of a video download with its HLS (m3u8) resume data: whether the url is a playlist,
 * how many of its segments are already stored, their total and the segment url prefix.
 * VideoDownloadManager sets them from the task row. xUtils 3.5.0's http client has no segment
 * download of its own, so x.http() fetches the url itself as one file; these values travel with
 * the request for a loader that reads them.
 */
public class M3u8RequestParams extends RequestParams {
    private boolean isM3u8;
    private int downedTsCount;
    private int totalTsCount;
    private String tsPrefix;

    public M3u8RequestParams(String uri) {
        super(uri);
    }

    public boolean isM3u8() {
        return isM3u8;
    }

    public void setIsM3u8(boolean isM3u8) {
        this.isM3u8 = isM3u8;
    }

    public int getDownedTsCount() {
        return downedTsCount;
    }

    public void setDownedTsCount(int downedTsCount) {
        this.downedTsCount = downedTsCount;
    }

    public int getTotalTsCount() {
        return totalTsCount;
    }

    public void setTotalTsCount(int totalTsCount) {
        this.totalTsCount = totalTsCount;
    }

    public String getTsPrefix() {
        return tsPrefix;
    }

    public void setTsPrefix(String tsPrefix) {
        this.tsPrefix = tsPrefix;
    }
}
