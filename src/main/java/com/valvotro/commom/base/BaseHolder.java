/*
 * List holder whose constructor injects xUtils-annotated subclass fields from the given view,
 * before subclass initializers run.
 */
package com.valvotro.commom.base;

import android.view.View;

import org.xutils.x;

public abstract class BaseHolder {

    private View mContentView;

    public BaseHolder(View view) {
        mContentView = view;
        x.view().inject(this, mContentView);
    }

    public View getContentView() {
        return mContentView;
    }

}
