/*
 * Gives a list of Type2Item a type of its own; the list is final and declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.NonNull;

import java.util.List;

public class Type2ItemList {

    @NonNull
    public final List<Type2Item> items;


    public Type2ItemList(@NonNull List<Type2Item> items) {
        this.items = items;
    }
}
