/*
 * Holds one school's data: collegeurl and planurl, a list of Specialty rows with a recordcount,
 * and summary values such as year, toudangscore, toudangweici, bz and chaofen. Fields are
 * package-private and reached through getters and setters, except planyear, which is public and
 * has no accessor. Specialty is a static nested class, so its rows can be created without an
 * enclosing bean.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MajorDetailBean {

    String collegeurl;
    String planurl   ;
    /**
     * Null until set. recordcount is stored separately and is not derived from the size of this
     * list.
     */
    ArrayList<Specialty>  list;
    int recordcount;

    String schoolname;
    /**
     * year and planyear are separate ints; setYear leaves planyear unchanged.
     */
    int year;
    /**
     * toudangscore and toudangweici are Strings, so any numeric comparison needs parsing by the
     * caller.
     */
    String toudangscore;
    String toudangweici;
    String bz;
    /**
     * chaofen is an int, unlike the String score fields beside it, and reads as 0 when never set.
     */
    int chaofen;

    public int planyear;

    public ArrayList<Specialty> getList() {
        return list;
    }

    public void setList(ArrayList<Specialty> list) {
        this.list = list;
    }

    public int getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(int recordcount) {
        this.recordcount = recordcount;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getToudangscore() {
        return toudangscore;
    }

    public void setToudangscore(String toudangscore) {
        this.toudangscore = toudangscore;
    }

    public String getToudangweici() {
        return toudangweici;
    }

    public void setToudangweici(String toudangweici) {
        this.toudangweici = toudangweici;
    }

    public int getChaofen() {
        return chaofen;
    }

    public void setChaofen(int chaofen) {
        this.chaofen = chaofen;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    /**
     * One row in list: a professional name and id, score and weici values (single, minimum and
     * average) held as Strings, and the ints proluqu, pici and isfavorite.
     */
    @Keep
    public static class Specialty{
        String kemulevel;
        String weici;
        String score;
        /**
         * isdiff is a String here, while ProfessionalWeiCiEntity carries its IsDiff value as a
         * boolean.
         */
        String isdiff;

        int professionalid;
        String professional;
        String scoremin;
        String weicimin;
        String scoreavg;
        String weiciavg;
        String piciname;

        public int getProfessionalid() {
            return professionalid;
        }

        public void setProfessionalid(int professionalid) {
            this.professionalid = professionalid;
        }

        public String getProfessional() {
            return professional;
        }

        public void setProfessional(String professional) {
            this.professional = professional;
        }

        public String getScoremin() {
            return scoremin;
        }

        public void setScoremin(String scoremin) {
            this.scoremin = scoremin;
        }

        public String getWeicimin() {
            return weicimin;
        }

        public void setWeicimin(String weicimin) {
            this.weicimin = weicimin;
        }

        public String getScoreavg() {
            return scoreavg;
        }

        public void setScoreavg(String scoreavg) {
            this.scoreavg = scoreavg;
        }

        public String getWeiciavg() {
            return weiciavg;
        }

        public void setWeiciavg(String weiciavg) {
            this.weiciavg = weiciavg;
        }

        /**
         * proluqu and pici are declared further down. Java allows a getter to appear above its
         * field, so their position has no effect.
         */
        public int getProluqu() {
            return proluqu;
        }

        public void setProluqu(int proluqu) {
            this.proluqu = proluqu;
        }

        public int getPici() {
            return pici;
        }

        public void setPici(int pici) {
            this.pici = pici;
        }

        int proluqu;
        int pici;

        /**
         * isfavorite is an int read through isfavorite() rather than a getter named getIsfavorite,
         * so name-based lookups must use this method name.
         */
        int    isfavorite;
        public int isfavorite() {
            return isfavorite;
        }

        public void setIsfavorite(int isfavorite) {
            this.isfavorite = isfavorite;
        }

        public String getPiciname() {
            return piciname;
        }

        public void setPiciname(String piciname) {
            this.piciname = piciname;
        }



        public String getKemulevel() {
            return kemulevel;
        }

        public void setKemulevel(String kemulevel) {
            this.kemulevel = kemulevel;
        }

        public String getWeici() {
            return weici;
        }

        public void setWeici(String weici) {
            this.weici = weici;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getIsdiff() {
            return isdiff;
        }

        public void setIsdiff(String isdiff) {
            this.isdiff = isdiff;
        }


    }

    public String getCollegeurl() {
        return collegeurl;
    }

    public void setCollegeurl(String collegeurl) {
        this.collegeurl = collegeurl;
    }

    public String getPlanurl() {
        return planurl;
    }

    public void setPlanurl(String planurl) {
        this.planurl = planurl;
    }
}
