/*
 * Abstract base for TeacherListContract presenters, giving subclasses a page size of "20" as a
 * string.
 */
package com.valvotro.ewt360.eroom.presenter;

import android.content.Context;

import com.valvotro.ewt360.eroom.contract.TeacherListContract;

public abstract class ListPresenter implements TeacherListContract {
    protected String pageSize = "20";
    public ListPresenter(Context context) {

    }
}
