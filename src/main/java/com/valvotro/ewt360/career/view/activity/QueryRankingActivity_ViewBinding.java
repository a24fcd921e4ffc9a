/*
 * Connects a QueryRankingActivity to its inflated layout for ButterKnife. The constructor looks up
 * each required view under source and stores it in the activity's fields. It also sends clicks
 * from the course, query, year and province views to the activity's single onViewClicked(View)
 * handler. unbind() reverses all of this and may run only once per binding. The four clickable
 * views are kept here so their listeners can be removed then.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class QueryRankingActivity_ViewBinding implements Unbinder
{
    /**
     * Set back to null by unbind(); a null value means this binding has already been released.
     */
    private QueryRankingActivity target;

    /**
     * Kept only so unbind() can detach the click listener; the year and province rows have no
     * activity field, so these references are the only handle on them.
     */
    private View llCourseView;
    private View queryView;
    private View llYearView;
    private View llProvinceView;

    @UiThread
    public QueryRankingActivity_ViewBinding(final QueryRankingActivity target, View source)
    {
        this.target = target;

        // Reused for each view that needs both a field and a listener, so the view found once is
        // both cast and wired.
        View view;
        // Each required lookup throws IllegalStateException, quoting the description string, if
        // source lacks the id or the view is not the requested type, so the layout must contain
        // every id used here.
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
        target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
        target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
        target.evScore = Utils.findRequiredViewAsType(source, R.id.ev_score, "field 'evScore'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_course, "field 'llCourse' and method 'onViewClicked'");
        target.llCourse = Utils.castView(view, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
        llCourseView = view;
        // The debouncing listener drops a further click, on this or any other debounced view,
        // until the main thread re-enables clicks, so a quick double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // All four listeners pass the tapped view, so the single handler has to tell them
                // apart, for example by id.
                target.onViewClicked(p0);
            }
        });
        target.lineCourse = Utils.findRequiredView(source, R.id.line_course, "field 'lineCourse'");
        view = Utils.findRequiredView(source, R.id.query, "field 'query' and method 'onViewClicked'");
        target.query = Utils.castView(view, R.id.query, "field 'query'", TextView.class);
        queryView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // Found only to attach the listener, since the activity has no field for the year row.
        view = Utils.findRequiredView(source, R.id.ll_year, "method 'onViewClicked'");
        llYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_province, "method 'onViewClicked'");
        llProvinceView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Read into a local because the field is cleared before the activity's fields are.
        QueryRankingActivity target = this.target;
        if(target == null)
        {
            // A second call to unbind() ends here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mProgressLayout = null;
        target.toolbar = null;
        target.tvYear = null;
        target.tvProvince = null;
        target.tvCourse = null;
        target.evScore = null;
        target.llCourse = null;
        target.lineCourse = null;
        target.query = null;

        // Removing the listeners releases the anonymous classes, which capture target, so the
        // views stop holding the activity through them.
        llCourseView.setOnClickListener(null);
        llCourseView = null;
        queryView.setOnClickListener(null);
        queryView = null;
        llYearView.setOnClickListener(null);
        llYearView = null;
        llProvinceView.setOnClickListener(null);
        llProvinceView = null;
    }
}
