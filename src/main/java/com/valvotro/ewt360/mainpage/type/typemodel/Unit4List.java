/*
 * Unlike the other list wrappers, items here is neither final nor declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import java.util.List;

public class Unit4List {
    public List<Unit4> items;

    public Unit4List(List<Unit4> items) {
        this.items = items;
    }
}
