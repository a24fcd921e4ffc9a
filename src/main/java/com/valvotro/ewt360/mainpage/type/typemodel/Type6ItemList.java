/*
 * Gives a list of Type6Item a type of its own; the list is final and declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.NonNull;

import java.util.List;

public class Type6ItemList {
    @NonNull
    public final List<Type6Item> items;


    public Type6ItemList(@NonNull List<Type6Item> items) {
        this.items = items;
    }
}
