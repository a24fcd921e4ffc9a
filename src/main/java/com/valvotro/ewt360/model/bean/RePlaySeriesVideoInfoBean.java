/*
 * Holds replay data as a list of PlayInfo entries under a SeriesInfo header. Callers reach the
 * data through getList to each PlayInfo, then through getVideoinfo to the VideoInfo that carries
 * url, downloadurl, key1, key2 and size. All three nested types are static, so each can be built
 * without an enclosing instance, and every getter returns the stored reference without copying it.
 */
package com.valvotro.ewt360.model.bean;

import java.util.List;

public class RePlaySeriesVideoInfoBean {
    private List<PlayInfo> list;
    /**
     * This SeriesInfo is the nested class below, not the top-level Seriesinfo in this package; the
     * two names differ only in letter case, and the nested class has just three fields.
     */
    private SeriesInfo seriesinfo;

    public SeriesInfo getSeriesinfo() {
        return seriesinfo;
    }

    public void setSeriesinfo(SeriesInfo seriesinfo) {
        this.seriesinfo = seriesinfo;
    }

    public List<PlayInfo> getList() {
        return list;
    }

    public void setList(List<PlayInfo> list) {
        this.list = list;
    }

    public static class VideoInfo {
        String url;
        String downloadurl;
        String key1;
        String key2;
        /**
         * This is a long, so sizes above Integer.MAX_VALUE (2147483647) still fit; it is 0 when
         * unset.
         */
        long size;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        public String getKey2() {
            return key2;
        }

        public void setKey2(String key2) {
            this.key2 = key2;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getKey1() {
            return key1;
        }

        public void setKey1(String key1) {
            this.key1 = key1;
        }
    }

    public static class PlayInfo {
        /**
         * courseid and currentstagenum are ints that default to 0 when unset, so a 0 cannot be
         * told apart from a missing value.
         */
        int courseid;
        int currentstagenum;
        String title;
        /**
         * danmaku is held as a plain String, and nothing in this class parses it.
         */
        String danmaku;
        String videocode;
        /**
         * This is null until set, so callers must check it before reading url or size through it.
         */
        VideoInfo videoinfo;

        public VideoInfo getVideoinfo() {
            return videoinfo;
        }

        public void setVideoinfo(VideoInfo videoinfo) {
            this.videoinfo = videoinfo;
        }

        public int getCourseid() {
            return courseid;
        }

        public void setCourseid(int courseid) {
            this.courseid = courseid;
        }

        public int getCurrentstagenum() {
            return currentstagenum;
        }

        public void setCurrentstagenum(int currentstagenum) {
            this.currentstagenum = currentstagenum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDanmaku() {
            return danmaku;
        }

        public void setDanmaku(String danmaku) {
            this.danmaku = danmaku;
        }

        public String getVideocode() {
            return videocode;
        }

        public void setVideocode(String videocode) {
            this.videocode = videocode;
        }
    }

    public static class SeriesInfo {
        int seriesid;
        String seriestitle;
        int coursenum;

        public int getSeriesid() {
            return seriesid;
        }

        public void setSeriesid(int seriesid) {
            this.seriesid = seriesid;
        }

        public String getSeriestitle() {
            return seriestitle;
        }

        public void setSeriestitle(String seriestitle) {
            this.seriestitle = seriestitle;
        }

        public int getCoursenum() {
            return coursenum;
        }

        public void setCoursenum(int coursenum) {
            this.coursenum = coursenum;
        }
    }
}
