/*
 * Holds a SelectSpicatioasMajor list, a College list and two public counts. getSearchlist,
 * getCollegewherelist and their setters reach the private list and collegelist fields under
 * different names.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SelectSpicaltiesVolunteer {

    private ArrayList<SelectSpicatioasMajor> list;
    private ArrayList<College> collegelist;
    public int recordcount;
    public int mycollectcount;
    public ArrayList<SelectSpicatioasMajor> getSearchlist() {
        return list;
    }

    public void setSearchlist(ArrayList<SelectSpicatioasMajor> list) {
        this.list = list;
    }

    public ArrayList<College> getCollegewherelist() {
        return collegelist;
    }

    public void setCollegewherelist(ArrayList<College> collegelist) {
        this.collegelist = collegelist;
    }
}
