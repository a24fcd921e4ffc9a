/*
 * One profession row of CollectListDetailBean.list: identifiers, a name, a pici value, a collect
 * flag and a yearlist of per-year figures. Every field but schoolid is private behind a getter and
 * setter; schoolid is public and has no accessor.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CollectListDetailListBean {
    /**
     * professionalid : 515
     * professionalname : 农学(本一 -578)
     * iscollect : 0
     * pici : 2
     * yearlist : [{"theyear":2017,"luqu":"6 :: 93.6 ","minweici":"12849 ","kemu":"0 :: 101.5 ","avgweici":"12864.0 "},{"theyear":2016,"luqu":"6 :: 88.6 ","minweici":"14529 ","kemu":"0 :: 98.8 ","avgweici":"14604.5 "},{"theyear":2015,"luqu":"7 :: 89.6 ","minweici":"14418 ","kemu":"0 :: 101.3 ","avgweici":"14560.0 "}]
     * iskemu : true
     */

    private boolean iskemu;
    private String  professionalname;
    private int     professionalid;
    private int     pici;
    /**
     * An int flag, 0 or 1 in the sample above, not a boolean.
     */
    private int     iscollect;
    /**
     * Absent from the sample above; read and written directly.
     */
    public int schoolid;
    private ArrayList<CollectListDetailListYearListBean> yearlist;

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getProfessionalid() {
        return professionalid;
    }

    public void setProfessionalid(int professionalid) {
        this.professionalid = professionalid;
    }

    public String getProfessionalname() {
        return professionalname;
    }

    public void setProfessionalname(String professionalname) {
        this.professionalname = professionalname;
    }

    public int getPici() {
        return pici;
    }

    public void setPici(int pici) {
        this.pici = pici;
    }

    public ArrayList<CollectListDetailListYearListBean> getYearlist() {
        return yearlist;
    }

    public void setYearlist(ArrayList<CollectListDetailListYearListBean> yearlist) {
        this.yearlist = yearlist;
    }

    /**
     * Named iskemu(), so JavaBeans introspection reads it as a property called kemu that does not
     * match setIskemu; field-based mapping is unaffected.
     */
    public boolean iskemu() {
        return iskemu;
    }

    public void setIskemu(boolean iskemu) {
        this.iskemu = iskemu;
    }
}
