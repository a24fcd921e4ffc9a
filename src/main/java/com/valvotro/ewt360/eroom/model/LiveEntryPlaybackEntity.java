/*
 * Describes one course together with the series it may belong to. courseinfo carries the course's
 * own timing, sign-up and room fields, belongseries flags membership, and serieslist lists series
 * with their prices and course counts. Both nested types are static, so they are created on their
 * own without an outer instance, and every field is private behind plain getters and setters.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class LiveEntryPlaybackEntity {

    /**
     * Null until set; the getter returns the stored reference itself.
     */
    private CourseinfoEntity courseinfo;
    /**
     * Primitive, so it reads false when it is never set.
     */
    private boolean belongseries;
    /**
     * The list is stored and returned as given, so changes a caller makes to it also show up here.
     */
    private List<SerieslistEntity> serieslist;

    public CourseinfoEntity getCourseinfo() {
        return courseinfo;
    }

    public void setCourseinfo(CourseinfoEntity courseinfo) {
        this.courseinfo = courseinfo;
    }

    /**
     * Named isBelongseries, the usual form for a boolean getter.
     */
    public boolean isBelongseries() {
        return belongseries;
    }

    public void setBelongseries(boolean belongseries) {
        this.belongseries = belongseries;
    }

    public List<SerieslistEntity> getSerieslist() {
        return serieslist;
    }

    public void setSerieslist(List<SerieslistEntity> serieslist) {
        this.serieslist = serieslist;
    }

    @Keep
    public static class CourseinfoEntity {

        private String title;
        /**
         * begintime, endtime and signupdeadline are double values here, unlike the int times in
         * LiveInfoEntity.
         */
        private double begintime;
        private double endtime;
        /**
         * Read through getIssignup, not isIssignup, so code that looks for an is-prefixed accessor
         * will not find one.
         */
        private boolean issignup;
        private int signupnum;
        /**
         * status is a number while liveshowstatus is text; both are stored side by side, and
         * neither is derived from the other.
         */
        private int status;
        private String liveshowstatus;
        /**
         * groupid and roomno are text, so leading zeros or letters are kept as given.
         */
        private String groupid;
        private String roomno;
        private double signupdeadline;

        public double getSignupdeadline() {
            return signupdeadline;
        }

        public void setSignupdeadline(double signupdeadline) {
            this.signupdeadline = signupdeadline;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSignupnum() {
            return signupnum;
        }

        public void setSignupnum(int signupnum) {
            this.signupnum = signupnum;
        }

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getRoomno() {
            return roomno;
        }

        public void setRoomno(String roomno) {
            this.roomno = roomno;
        }

        public double getBegintime() {
            return begintime;
        }

        public void setBegintime(double begintime) {
            this.begintime = begintime;
        }

        public double getEndtime() {
            return endtime;
        }

        public void setEndtime(double endtime) {
            this.endtime = endtime;
        }

        public boolean getIssignup() {
            return issignup;
        }

        public void setIssignup(boolean issignup) {
            this.issignup = issignup;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLiveshowstatus() {
            return liveshowstatus;
        }

        public void setLiveshowstatus(String liveshowstatus) {
            this.liveshowstatus = liveshowstatus;
        }
    }

    @Keep
    public static class SerieslistEntity {

        private int seriesid;
        private String seriestitle;
        private String seriessubtitle;
        private int signupnum;
        /**
         * Both prices are int, so any fraction is dropped; currencytype is stored beside them as
         * text.
         */
        private int originalprice;
        private int presentprice;
        private String currencytype;
        /**
         * The begin and end display texts are kept as ready-made strings, unlike the numeric times
         * in CourseinfoEntity.
         */
        private String showseriesbegintext;
        private String showseriesendtext;
        /**
         * Stays zero when it is not supplied.
         */
        private int coursenum;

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

        public String getSeriessubtitle() {
            return seriessubtitle;
        }

        public void setSeriessubtitle(String seriessubtitle) {
            this.seriessubtitle = seriessubtitle;
        }

        public int getSignupnum() {
            return signupnum;
        }

        public void setSignupnum(int signupnum) {
            this.signupnum = signupnum;
        }

        public int getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(int originalprice) {
            this.originalprice = originalprice;
        }

        public int getPresentprice() {
            return presentprice;
        }

        public void setPresentprice(int presentprice) {
            this.presentprice = presentprice;
        }

        public String getCurrencytype() {
            return currencytype;
        }

        public void setCurrencytype(String currencytype) {
            this.currencytype = currencytype;
        }

        public String getShowseriesbegintext() {
            return showseriesbegintext;
        }

        public void setShowseriesbegintext(String showseriesbegintext) {
            this.showseriesbegintext = showseriesbegintext;
        }

        public String getShowseriesendtext() {
            return showseriesendtext;
        }

        public void setShowseriesendtext(String showseriesendtext) {
            this.showseriesendtext = showseriesendtext;
        }

        public int getCoursenum() {
            return coursenum;
        }

        public void setCoursenum(int coursenum) {
            this.coursenum = coursenum;
        }
    }

}
