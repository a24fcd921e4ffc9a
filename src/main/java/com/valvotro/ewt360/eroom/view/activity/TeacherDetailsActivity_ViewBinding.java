/*
 * Connects the activity's view fields to the views in its inflated layout and later disconnects
 * them. The constructor looks up each id in source and assigns it to the matching field; unbind
 * sets them all back to null. Every lookup is required, so a missing id or a view of the wrong
 * type throws, with the quoted field name in the message.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.HeaderViewPager;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.ewt360.eroom.R;

public class TeacherDetailsActivity_ViewBinding implements Unbinder {

    private TeacherDetailsActivity target;

    @UiThread
    public TeacherDetailsActivity_ViewBinding(TeacherDetailsActivity target, View source) {
        // Kept so unbind can clear this same activity's fields; set to null once unbinding starts.
        this.target = target;
        // 标题栏
        target.mRelTitleBar = Utils.findRequiredViewAsType(source, R.id.rel_forum_titlebar, "field 'mRelTitleBar'", LinearLayout.class);
        // 顶部
        target.mNstickNavLayout = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mNstickNavLayout'", HeaderViewPager.class);

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mTvModulename = Utils.findRequiredViewAsType(source, R.id.tv_forum_modulename, "field 'mTvModulename'", TextView.class);
        target.mImgHeadimg = Utils.findRequiredViewAsType(source, R.id.img_forum_headimg, "field 'mImgHeadimg'", ImageView.class);
        // 直播/录播/介绍
        target.mNavigBar = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mNavigBar'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);


        target.guanzhu_line = Utils.findRequiredViewAsType(source, R.id.guanzhu_line, "field 'guanzhu_line'", LinearLayout.class);
        target.guanzhu_img = Utils.findRequiredViewAsType(source, R.id.guanzhu_img, "field 'guanzhu_img'", ImageView.class);
        target.guanzhu_tv = Utils.findRequiredViewAsType(source, R.id.guanzhu_tv, "field 'guanzhu_tv'", TextView.class);
        target.follow_num_tv = Utils.findRequiredViewAsType(source, R.id.follow_num_tv, "field 'follow_num_tv'", TextView.class);
        // follow_num_tv and progress_layout are package-private in the activity, which works
        // because this class is in the same package.
        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TeacherDetailsActivity target = this.target;
        // Unbinding works only once; a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later unbind call fails at the check above.
        this.target = null;

        // 标题栏
        target.mRelTitleBar = null;
        // 滚动头部
        target.mNstickNavLayout = null;
        // 标题
        target.mTvTitle = null;
        target.mTvModulename = null;
        target.mImgHeadimg = null;
        // 切换
        target.mNavigBar = null;
        target.mViewPager = null;
        //关注
        target.guanzhu_line = null;
        target.guanzhu_img = null;
        target.guanzhu_tv = null;
        target.follow_num_tv = null;
        target.progress_layout = null;
    }

}
