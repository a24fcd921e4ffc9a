/*
 * Gives a list of Unit2 a type of its own; the list is final and declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.NonNull;

import java.util.List;

public class Unit2List {
    @NonNull
    public final List<Unit2> items;


    public Unit2List(@NonNull List<Unit2> items) {
        this.items = items;
    }
}
