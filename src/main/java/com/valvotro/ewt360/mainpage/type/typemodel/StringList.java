/*
 * Wraps a list of strings in a type of its own; the reference is final and declared non-null.
 */
package com.valvotro.ewt360.mainpage.type.typemodel;

import android.support.annotation.NonNull;

import java.util.List;

public class StringList {
    @NonNull
    public final List<String> items;


    public StringList(@NonNull List<String> items) {
        this.items = items;
    }
}
