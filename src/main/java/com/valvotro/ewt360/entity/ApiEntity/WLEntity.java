/*
 * Plain holder of an id, a name and a selection flag, isSelceted, that starts false.
 */
package com.valvotro.ewt360.entity.ApiEntity;

public class WLEntity {
    public int id;
    public String name;
    public boolean isSelceted;
}
