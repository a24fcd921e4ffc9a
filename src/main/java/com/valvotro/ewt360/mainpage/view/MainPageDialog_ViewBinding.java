/*
 * Connects MainPageDialog's four view fields to views found under a given root, and clears them
 * again. The constructor looks up each id under source and casts it, and findRequiredViewAsType
 * fails when the view is missing or of another type. unbind nulls the fields and works once.
 */
package com.valvotro.ewt360.mainpage.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.mainpage.R;

public class MainPageDialog_ViewBinding implements Unbinder {
    private MainPageDialog target;

    @UiThread
    public MainPageDialog_ViewBinding(MainPageDialog target, View source) {
        this.target = target;

        target.ivHead = Utils.findRequiredViewAsType(source, R.id.mainpage_topic_iv_head, "field 'ivHead'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.mainpage_topic_tv_title, "field 'tvTitle'", TextView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, R.id.mainpage_topic_tv_go, "", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.mainpage_topic_iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPageDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind hit the check above and throw.
        this.target = null;

        target.ivHead = null;
        target.tvTitle = null;
        target.tvGo = null;
        target.ivClose = null;
    }
}
