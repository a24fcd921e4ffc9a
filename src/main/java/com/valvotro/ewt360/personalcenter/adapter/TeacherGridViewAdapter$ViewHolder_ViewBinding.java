/*
 * Attaches the image and two text views of a teacher grid cell to a
 * TeacherGridViewAdapter.ViewHolder by id, and fails if one is missing or of another type. unbind
 * nulls those fields and throws on a second call, because the stored holder is already null by
 * then.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class TeacherGridViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TeacherGridViewAdapter.ViewHolder holder;

    @UiThread
    public TeacherGridViewAdapter$ViewHolder_ViewBinding(TeacherGridViewAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        holder.title_img = Utils.findRequiredViewAsType(view, R.id.title_img, "field 'title_img'", ImageView.class);
        holder.name_tv = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'name_tv'", TextView.class);
        holder.num_tv = Utils.findRequiredViewAsType(view, R.id.num_tv, "field 'num_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeacherGridViewAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored holder before the fields is what sends any repeated unbind to the
        // exception.
        this.holder = null;
        holder.title_img = null;
        holder.name_tv = null;
        holder.num_tv = null;
    }
}
