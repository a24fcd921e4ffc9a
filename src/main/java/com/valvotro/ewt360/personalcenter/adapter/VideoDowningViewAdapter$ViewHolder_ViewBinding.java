/*
 * Connects a VideoDowningViewAdapter.ViewHolder to the views of one inflated download row. The
 * constructor looks up the view for each bound field by id and routes clicks on the download line
 * to the holder's toggleEvent, and unbind undoes all of it. The constructor must run before the
 * holder touches its fields, and unbind may run only once.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.NumberProgressBar;
import com.valvotro.ewt360.personalcenter.R;

public class VideoDowningViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VideoDowningViewAdapter.ViewHolder target;

    @UiThread
    public VideoDowningViewAdapter$ViewHolder_ViewBinding(final VideoDowningViewAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different class.
        // The quoted field name only goes into that error message.
        target.imgSelectOrNot = Utils.findRequiredViewAsType(source, R.id.iv_selecticon, "field 'imgSelectOrNot'", ImageView.class);
        target.tvCourseOrVideoNo = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'tvCourseOrVideoNo'", TextView.class);
        target.tvSubjectOrVideoName = Utils.findRequiredViewAsType(source, R.id.iv_sublect, "field 'tvSubjectOrVideoName'", TextView.class);
        target.tvFileSizeAndDownSize = Utils.findRequiredViewAsType(source, R.id.iv_filesize, "field 'tvFileSizeAndDownSize'", TextView.class);
        target.tvPercentDowning = Utils.findRequiredViewAsType(source, R.id.iv_percent, "field 'tvPercentDowning'", TextView.class);
        target.imgDownStateIcon = Utils.findRequiredViewAsType(source, R.id.iv_downstateicon, "field 'imgDownStateIcon'", ImageView.class);
        target.tvDownStateText = Utils.findRequiredViewAsType(source, R.id.iv_downstatetext, "field 'tvDownStateText'", TextView.class);
        target.progressDowning = Utils.findRequiredViewAsType(source, R.id.iv_numberbar1, "field 'progressDowning'", NumberProgressBar.class);
        target.rl_Display = Utils.findRequiredViewAsType(source, R.id.rl_selection, "field 'rl_Display'", RelativeLayout.class);
        // The clicked view is kept in a field so that unbind can remove its listener later.
        downloadLineView = Utils.findRequiredView(source, R.id.download_line, "method 'toggleEvent'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a fast
        // double tap reaches toggleEvent once.
        downloadLineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleEvent(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoDowningViewAdapter.ViewHolder target = this.target;
        // Clearing target right away makes a second unbind fail with this exception instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgSelectOrNot = null;
        target.tvCourseOrVideoNo = null;
        target.tvSubjectOrVideoName = null;
        target.tvFileSizeAndDownSize = null;
        target.tvPercentDowning = null;
        target.imgDownStateIcon = null;
        target.tvDownStateText = null;
        target.progressDowning = null;
        target.rl_Display = null;

        downloadLineView.setOnClickListener(null);
        downloadLineView = null;
    }

    private View downloadLineView;
}
