package com.valvotro.ewt360.eroom.model;

import java.io.Serializable;

/** A third-level knowledge point, loaded when its parent is opened. */
public class KnowledgeCatalogChildren implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
