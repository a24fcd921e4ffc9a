package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Answer of the 3D-campus fuzzy search: the college names that match the typed text.
 */
@Keep
public class SchoolSearchFuzzyMatchBean {

    List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
