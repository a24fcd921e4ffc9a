/*
 * Wires a downloading row's holder to its layout. The constructor looks up each required child
 * view by id and stores it in the holder's public fields. It then routes clicks on the download
 * line to the holder's toggleEvent. unbind reverses all of this and may be called only once.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class FMRedesignedDowningViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * This is the holder being filled; unbind sets it to null, which is how a second unbind is
     * detected and rejected.
     */
    private FMRedesignedDowningViewAdapter.ViewHolder target;
    /**
     * This view is kept so unbind can remove the click listener that the constructor set on it.
     */
    private View downloadLine;

    @UiThread
    public FMRedesignedDowningViewAdapter$ViewHolder_ViewBinding(final FMRedesignedDowningViewAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a layout without the id fails here with the field name in
        // the message, instead of leaving a null field.
        target.imgSelectOrNot = Utils.findRequiredViewAsType(source, R.id.iv_selecticon, "field 'imgSelectOrNot'", ImageView.class);
        target.tvCourseOrVideoNo = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'tvCourseOrVideoNo'", TextView.class);
        target.tvSubjectOrVideoName = Utils.findRequiredViewAsType(source, R.id.iv_sublect, "field 'tvSubjectOrVideoName'", TextView.class);
        target.tvFileSizeAndDownSize = Utils.findRequiredViewAsType(source, R.id.iv_filesize, "field 'tvFileSizeAndDownSize'", TextView.class);
        target.imgDownStateIcon = Utils.findRequiredViewAsType(source, R.id.iv_downstateicon, "field 'imgDownStateIcon'", ImageView.class);
        target.progressDowning = Utils.findRequiredViewAsType(source, R.id.iv_numberbar1, "field 'progressDowning'", ProgressBar.class);
        target.rl_Display = Utils.findRequiredViewAsType(source, R.id.rl_selection, "field 'rl_Display'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.download_line, "method 'toggleEvent'");
        downloadLine = view;
        // The debouncing listener drops a click that comes right after another, so a fast double
        // tap does not toggle or restart a download twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FMRedesignedDowningViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgSelectOrNot = null;
        target.tvCourseOrVideoNo = null;
        target.tvSubjectOrVideoName = null;
        target.tvFileSizeAndDownSize = null;
        target.imgDownStateIcon = null;
        target.progressDowning = null;
        target.rl_Display = null;


        // Removing the listener drops the anonymous listener's reference to the old holder.
        downloadLine.setOnClickListener(null);
        downloadLine = null;
    }
}
