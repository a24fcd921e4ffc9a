/*
 * Binds SplashActivity's view fields to views looked up by id in a given root view, and clears
 * them again on unbind. The constructor fills seven fields, and unbind nulls the same seven fields
 * plus its own reference to the activity.
 */
package com.valvotro.ewt360.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the activity's fields. It is set to null by the first unbind,
     * which is how a second call is detected.
     */
    private SplashActivity activity;

    /**
     * Must run on the UI thread. Each lookup is required: findRequiredView throws if the id is not
     * found under view, and the quoted field name goes into that error. The AsType variants also
     * cast the found view to the given class.
     */
    @UiThread
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        this.activity = splashActivity;
        // mStartUp is bound as a plain View, with no cast.
        splashActivity.mStartUp = Utils.findRequiredView(view, R.id.start_up, "field 'mStartUp'");
        splashActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'mViewPager'", ViewPager.class);
        splashActivity.mFragmentContainer1 = Utils.findRequiredViewAsType(view, R.id.fragment_container1, "field 'mFragmentContainer1'", RelativeLayout.class);
        splashActivity.llIndicator = Utils.findRequiredViewAsType(view, R.id.ll_indicator, "field 'llIndicator'", LinearLayout.class);
        splashActivity.rlAdviceTime = Utils.findRequiredViewAsType(view, R.id.rl_advice_time, "field 'rlAdviceTime'", RelativeLayout.class);
        splashActivity.ivAdviceTime = Utils.findRequiredViewAsType(view, R.id.iv_advice_time, "field 'ivAdviceTime'", ImageView.class);
        splashActivity.tvAdviceTimeCountdown = Utils.findRequiredViewAsType(view, R.id.tv_time_countdown, "field 'tvAdviceTimeCountdown'", TextView.class);
    }

    /**
     * Overrides must call super. A second call throws IllegalStateException, because the first
     * call has already nulled activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        SplashActivity splashActivity = this.activity;
        if (splashActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // Nulling each field drops the activity's references to the bound views.
        splashActivity.mStartUp = null;
        splashActivity.mViewPager = null;
        splashActivity.mFragmentContainer1 = null;
        splashActivity.llIndicator = null;
        splashActivity.rlAdviceTime = null;
        splashActivity.ivAdviceTime = null;
        splashActivity.tvAdviceTimeCountdown = null;
    }
}
