package com.valvotro.ewt360.eroom.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A catalogue kind (tab of the knowledge menu) with its knowledge points; defaultSelected 1 marks the tab opened first. */
public class KnowledgeCatalogTypeBean implements Serializable {
    private String name;
    private String value;
    private int defaultSelected;
    private ArrayList<KnowledgeCatalogBean> list;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getDefaultSelected() {
        return defaultSelected;
    }

    public ArrayList<KnowledgeCatalogBean> getList() {
        return list;
    }
}
