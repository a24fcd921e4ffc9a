/*
 * Models a replay series as one SeriesInfo header plus a list of PlayInfo entries. Each entry
 * holds its own VideoInfo with url and downloadurl strings. All state sits in private or
 * package-private fields, reached through plain getters and setters that store and return
 * references without copying or checks. The nested VideoInfo is separate from the top-level model
 * VideoInfo: it uses lowercase field names instead of that type's capitalized @SerializedName
 * keys.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class RePlaySeriesVideoInfoBean {



    /**
     * Both fields stay null until set, so callers must null-check getSeriesinfo() and getList() on
     * an empty object.
     */
    private SeriesInfo seriesinfo;
    private List<PlayInfo> list;

    public SeriesInfo getSeriesinfo() {
        return seriesinfo;
    }

    public void setSeriesinfo(SeriesInfo seriesinfo) {
        this.seriesinfo = seriesinfo;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public List<PlayInfo> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    public void setList(List<PlayInfo> list) {
        this.list = list;
    }


    /**
     * One entry of the series. Its package-private fields are readable directly inside this
     * package and through the accessors anywhere else.
     */
    @Keep
    public static class PlayInfo{
        /**
         * When nothing sets them, the int fields default to 0 and the strings and videoinfo to
         * null.
         */
        VideoInfo videoinfo;
        int courseid;
        int currentstagenum;
        String title;
        String danmaku;
        String videocode;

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

    /**
     * This nested VideoInfo is a different type from the top-level model VideoInfo. It has
     * lowercase field names and does not implement Serializable.
     */
    @Keep
    public static class VideoInfo{
        String url;
        String downloadurl;
        String key2;
        /**
         * size is a long, so values beyond the int range fit without overflow.
         */
        long size;
        String key1;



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

    /**
     * Series header. coursenum is stored apart from the list, so it need not match
     * getList().size().
     */
    @Keep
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
