/*
 * Connects MyHomeworkFragment's tab layout, pager, filter bar and filter icon fields to views
 * found by id in the given root view, and clears them in unbind.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.homework.R;

public class MyHomeworkFragment_ViewBinding implements Unbinder {
    private MyHomeworkFragment target;

    @UiThread
    public MyHomeworkFragment_ViewBinding(MyHomeworkFragment target, View source) {
        this.target = target;

        // Each lookup throws with the field name in its message if the id is absent or the view
        // has another type, so all four views are required.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.homework_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.homework_viewpager, "field 'viewPager'", ViewPager.class);
        target.selectHomeworkLayout = Utils.findRequiredViewAsType(source, R.id.select_homework_layout, "field 'selectHomeworkLayout'", RelativeLayout.class);
        target.imgSelectIcon = Utils.findRequiredViewAsType(source, R.id.img_select_homework_select, "field 'imgSelectIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyHomeworkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of nulling the fields twice;
        // the fields are then set to null.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.selectHomeworkLayout = null;
        target.imgSelectIcon = null;
    }
}
