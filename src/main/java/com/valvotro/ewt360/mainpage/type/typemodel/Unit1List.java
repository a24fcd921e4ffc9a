/*
 * Gives a list of Unit1 a type of its own; the list is final and declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.NonNull;

import java.util.List;

public class Unit1List {

    @NonNull
    public final List<Unit1> items;


    public Unit1List(@NonNull List<Unit1> items) {
        this.items = items;
    }
}
