/*
 * Holds one school's record for a year together with its list of Specialty rows. Fields are
 * package-private, and every one is read and written through its getter and setter. Several score
 * and rank values are Strings, while counts and the year are ints, so callers must parse the
 * Strings themselves and handle null or non-numeric text.
 */
package com.valvotro.ewt360.model.bean;

import java.util.ArrayList;

public class MajorDetailBean {
    /**
     * This count is kept apart from list and is never computed from list.size() here, so the two
     * can differ.
     */
    int recordcount;
    String schoolname;
    int year;
    /**
     * These values are Strings, not numbers, so any arithmetic needs a parse that also copes with
     * null when the field was never set.
     */
    String toudangscore;
    String toudangweici;
    int chaofen;
    String bz;
    String collegeurl;
    String planurl;
    /**
     * The list is null until set, and getList returns this same instance without copying it, so
     * changes made through it alter this bean.
     */
    ArrayList<Specialty> list;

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

    /**
     * 专业
     */
    public static class Specialty {
        /**
         * Specialty is a static nested class, so it can be created without an enclosing
         * MajorDetailBean; the int pici and the String piciname are stored separately, and neither
         * is derived from the other.
         */
        int pici;
        int professionalid;
        String professional;
        String kemulevel;
        /**
         * The scoreavg, scoremin, score and weici variants are Strings, and comparing them as text
         * misorders numbers: "95" sorts after "100", so parse them before comparing.
         */
        String scoreavg;
        String scoremin;
        String score;
        /**
         * This is a String rather than a boolean, so any test of it must compare text.
         */
        String isdiff;
        String piciname;
        String weiciavg;
        String weicimin;
        String weici;
        int proluqu;

        /**
         * This is an int, not a boolean, and it is 0 when unset.
         */
        int isfavorite;//是否已收藏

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

        /**
         * This accessor has no get prefix and returns the raw int, so callers must test the value
         * themselves because no boolean is given.
         */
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
}
