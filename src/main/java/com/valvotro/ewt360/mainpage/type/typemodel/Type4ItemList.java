/*
 * Gives a list of Type4Item a type of its own; the list is final and declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.NonNull;

import java.util.List;

public class Type4ItemList {
    @NonNull
    public final List<Type4Item> items;


    public Type4ItemList(@NonNull List<Type4Item> items) {
        this.items = items;
    }
}
