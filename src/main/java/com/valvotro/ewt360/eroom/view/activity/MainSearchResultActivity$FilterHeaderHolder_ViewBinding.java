/*
 * Connects a FilterHeaderHolder to the views of an inflated filter header, and later disconnects
 * it. The constructor finds each required view by id inside the source view, checks that it has
 * the expected widget type, and stores it in the matching holder field. unbind clears those fields
 * and the stored target, and each binding can be cleared only once.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class MainSearchResultActivity$FilterHeaderHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding filled; unbind sets it to null, which is how a second
     * unbind is detected.
     */
    private MainSearchResultActivity.FilterHeaderHolder target;

    @UiThread
    public MainSearchResultActivity$FilterHeaderHolder_ViewBinding(MainSearchResultActivity.FilterHeaderHolder holder, View source) {
        this.target = holder;
        // findRequiredViewAsType fails if the id is missing from source or the view has another
        // type; the quoted field name is used to describe that failure.
        holder.filterAllCount = Utils.findRequiredViewAsType(source, R.id.filter_all_count, "field 'filterAllCount'", TextView.class);
        holder.filterSortTriangle = Utils.findRequiredViewAsType(source, R.id.filter_sort_triangle, "field 'filterSortTriangle'", ImageView.class);
        holder.filterSortBtn = Utils.findRequiredViewAsType(source, R.id.filter_sort_btn, "field 'filterSortBtn'", LinearLayout.class);
        holder.filterFilterTriangle = Utils.findRequiredViewAsType(source, R.id.filter_filter_triangle, "field 'filterFilterTriangle'", ImageView.class);
        holder.filterFilterBtn = Utils.findRequiredViewAsType(source, R.id.filter_filter_btn, "field 'filterFilterBtn'", LinearLayout.class);
        holder.filterSortTitle = Utils.findRequiredViewAsType(source, R.id.filter_sort_title, "field 'filterSortTitle'", TextView.class);
        holder.filterFilterTitle = Utils.findRequiredViewAsType(source, R.id.filter_filter_title, "field 'filterFilterTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSearchResultActivity.FilterHeaderHolder holder = this.target;
        // A repeated unbind finds the target already null and throws instead of clearing again.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, the holder no longer refers to any of the header's views.
        holder.filterAllCount = null;
        holder.filterSortTriangle = null;
        holder.filterSortBtn = null;
        holder.filterFilterTriangle = null;
        holder.filterFilterBtn = null;
        holder.filterSortTitle = null;
        holder.filterFilterTitle = null;
    }
}
