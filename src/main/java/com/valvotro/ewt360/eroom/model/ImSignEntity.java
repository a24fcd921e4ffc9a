package com.valvotro.ewt360.eroom.model;

/** The IM login signature for the current user. */
public class ImSignEntity {
    private String sig;

    public String getSig() {
        return sig;
    }
}
