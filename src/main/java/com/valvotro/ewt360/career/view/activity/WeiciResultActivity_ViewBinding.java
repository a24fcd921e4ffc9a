/*
 * Wires WeiciResultActivity's annotated view fields to the inflated layout and later releases
 * them. The constructor runs once on the UI thread, resolving each id in the source view and
 * storing it straight into the activity's package-visible fields. unbind reverses this by nulling
 * the same fields. It may run only once per binding.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class WeiciResultActivity_ViewBinding implements Unbinder {
    private WeiciResultActivity target;

    /**
     * Each lookup uses a required variant, so a layout lacking any of these ids makes construction
     * fail. The quoted field name is the text ButterKnife puts in that failure message.
     */
    @UiThread
    public WeiciResultActivity_ViewBinding(WeiciResultActivity target, View source) {
        this.target = target;

        // AsType lookups also cast to the declared class, so the layout's view type must match the
        // field type.
        target.tvPiciCue = Utils.findRequiredViewAsType(source, R.id.tv_pici_cue, "field 'tvPiciCue'", TextView.class);
        target.sectionCourse = Utils.findRequiredViewAsType(source, R.id.section_course, "field 'sectionCourse'", TextView.class);
        target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
        target.tvKl = Utils.findRequiredViewAsType(source, R.id.tv_kl, "field 'tvKl'", TextView.class);
        target.llKl = Utils.findRequiredViewAsType(source, R.id.ll_kl, "field 'llKl'", LinearLayout.class);
        target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
        // These three fields are plain View, so the untyped lookup is used and no cast is needed.
        target.viewKl = Utils.findRequiredView(source, R.id.view_kl, "field 'viewKl'");
        target.viewRank = Utils.findRequiredView(source, R.id.view_rank, "field 'viewRank'");
        target.viewCourse = Utils.findRequiredView(source, R.id.view_course, "field 'viewCourse'");
        target.sectionPici = Utils.findRequiredViewAsType(source, R.id.section_pici, "field 'sectionPici'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
        target.tvScoreCue = Utils.findRequiredViewAsType(source, R.id.tv_score_cue, "field 'tvScoreCue'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvRankCue = Utils.findRequiredViewAsType(source, R.id.tv_rank_cue, "field 'tvRankCue'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tvNote'", TextView.class);
        target.contentEmpty = Utils.findRequiredViewAsType(source, R.id.content_empty, "field 'contentEmpty'", TextView.class);
    }

    /**
     * Clearing this.target before nulling the fields makes a second unbind call hit the guard and
     * throw IllegalStateException instead of running twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        WeiciResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views; each field
        // assigned in the constructor has a matching line here.
        target.tvPiciCue = null;
        target.sectionCourse = null;
        target.llRemark = null;
        target.tvKl = null;
        target.llKl = null;
        target.llRank = null;
        target.viewKl = null;
        target.viewRank = null;
        target.viewCourse = null;
        target.sectionPici = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.tvYear = null;
        target.tvProvince = null;
        target.tvScoreCue = null;
        target.tvScore = null;
        target.tvRankCue = null;
        target.tvRank = null;
        target.tvNote = null;
        target.contentEmpty = null;
    }
}
