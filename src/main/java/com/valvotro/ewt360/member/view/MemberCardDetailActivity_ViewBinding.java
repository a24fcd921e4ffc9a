/*
 * Wires MemberCardDetailActivity's view fields and click handling to an inflated layout, and
 * undoes that on unbind. The constructor looks up each view by id and assigns it to the activity's
 * field. The agreement label and the open button each get a debouncing listener that forwards to
 * the activity's onClick. Both views are kept so unbind can detach their listeners. unbind clears
 * the activity's fields, so it may run only once.
 */
package com.valvotro.ewt360.member.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.member.R;

public class MemberCardDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and a second unbind throws.
     */
    private MemberCardDetailActivity target;

    /**
     * Kept only so unbind can remove the listener set on the agreement label.
     */
    private View view2131624737;
    /**
     * Kept only so unbind can remove the listener set on the open button.
     */
    private View view2131624641;

    @UiThread
    public MemberCardDetailActivity_ViewBinding(final MemberCardDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // with the quoted field name in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        // One lookup serves both the field and the listener, and the description names both for
        // the error text.
        view = Utils.findRequiredView(source, R.id.forum_block_sort, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.forum_block_sort, "field 'tvRight'", TextView.class);
        view2131624737 = view;
        // ButterKnife's DebouncingOnClickListener drops repeat clicks that come in too quickly;
        // accepted ones go to target.onClick, which picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.mc_detail_progress_layout, "field 'progressLayout'", ProgressLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.mc_detail_tv_name, "field 'tvName'", TextView.class);
        target.gvCards = Utils.findRequiredViewAsType(source, R.id.mc_detail_grid_view, "field 'gvCards'", GridView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.mc_detail_tv_price, "field 'tvPrice'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.mc_detail_tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mc_detail_tv_open, "field 'tvOpen' and method 'onClick'");
        target.tvOpen = Utils.castView(view, R.id.mc_detail_tv_open, "field 'tvOpen'", TextView.class);
        view2131624641 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberCardDetailActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.tvTitle = null;
        target.tvRight = null;
        target.progressLayout = null;
        target.tvName = null;
        target.gvCards = null;
        target.tvPrice = null;
        target.tvTime = null;
        target.tvOpen = null;

        // Removing the listeners drops the anonymous classes' reference to the activity.
        view2131624737.setOnClickListener(null);
        view2131624737 = null;
        view2131624641.setOnClickListener(null);
        view2131624641 = null;
    }
}
