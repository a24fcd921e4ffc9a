/*
 * Wires every @BindView field of EWordHomeFragment to its view in the inflated layout and clears
 * them again on unbind. ButterKnife.bind(this, rootView) in onCreateView constructs this class,
 * which looks up each id under the given root and writes the result straight into the fragment's
 * package-visible fields. unbind nulls the same fields and drops the target, and it may be called
 * only once. Every lookup is a required one, so a layout missing any of these ids fails during
 * onCreateView rather than later on first use.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class EWordHomeFragment_ViewBinding implements Unbinder {

    /**
     * Holds the bound fragment until unbind; null afterwards marks the binding as cleared.
     */
    private EWordHomeFragment target;

    @UiThread
    public EWordHomeFragment_ViewBinding(EWordHomeFragment target, View source) {
        this.target = target;

        // The typed lookup fails at bind time if the id is absent from the layout or its view is
        // not a Button, instead of surfacing later as a cast error.
        target.mButton = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_bt, "field 'mButton'", Button.class);
        target.mTimeLineLayout = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_time_line_layout, "field 'mTimeLineLayout'", LinearLayout.class);
        // Dots and lines are only resized through their layout params, so an untyped View lookup
        // is enough for them.
        target.mDot = Utils.findRequiredView(source, R.id.id_dot_one, "field 'mDot'");
        target.mOneLine = Utils.findRequiredView(source, R.id.id_line_one, "field 'mOneLine'");
        target.mTwoLine = Utils.findRequiredView(source, R.id.id_line_two, "field 'mTwoLine'");
        target.mThreeLine = Utils.findRequiredView(source, R.id.id_line_three, "field 'mThreeLine'");
        target.mFourLine = Utils.findRequiredView(source, R.id.id_line_four, "field 'mFourLine'");
        target.mFiveLine = Utils.findRequiredView(source, R.id.id_line_five, "field 'mFiveLine'");
        target.mSixLine = Utils.findRequiredView(source, R.id.id_line_six, "field 'mSixLine'");
        target.mSevenLine = Utils.findRequiredView(source, R.id.id_line_seven, "field 'mSevenLine'");
        target.mEightLine = Utils.findRequiredView(source, R.id.id_line_eight, "field 'mEightLine'");
        target.mLightMon = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_mon, "field 'mLightMon'", ImageView.class);
        target.mLightTue = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_tue, "field 'mLightTue'", ImageView.class);
        target.mLightWed = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_wed, "field 'mLightWed'", ImageView.class);
        target.mLightThu = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_thu, "field 'mLightThu'", ImageView.class);
        target.mLightFri = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_fri, "field 'mLightFri'", ImageView.class);
        target.mLightSat = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_sat, "field 'mLightSat'", ImageView.class);
        target.mLightSun = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_light_sun, "field 'mLightSun'", ImageView.class);
        // Same typed, required lookup as the others; the weekday labels must all be TextViews
        // because setDayLabelMargin measures them and highlightDays recolours their text.
        target.mTVMon = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_mon, "", TextView.class);
        target.mTVTue = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_tue, "", TextView.class);
        target.mTVWed = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_wed, "", TextView.class);
        target.mTVThu = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_thu, "", TextView.class);
        target.mTVFri = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_fri, "", TextView.class);
        target.mTVSat = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_sat, "", TextView.class);
        target.mTVSuns = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_tv_sun, "field 'mTVSuns'", TextView.class);
        target.mWordCountTitle = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_word_count_title, "field 'mWordCountTitle'", TextView.class);
        target.mWordScoreTitle = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_score_title, "field 'mWordScoreTitle'", TextView.class);
        target.mWordDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_description_title, "field 'mWordDescriptionTitle'", TextView.class);
        target.mWordCount = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_word_count, "field 'mWordCount'", TextView.class);
        target.mWordScore = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_score, "field 'mWordScore'", TextView.class);
        target.mWordDescription = Utils.findRequiredViewAsType(source, R.id.id_e_word_home_description, "field 'mWordDescription'", TextView.class);
        target.mUnNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'mUnNetWorkLayout'", LinearLayout.class);
        target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.bt_reload, "field 'mReloadButton'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EWordHomeFragment target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that this binding itself no longer references the fragment.
        this.target = null;

        // Nulling each field releases the view hierarchy; the fragment must not touch these views
        // after unbind.
        target.mButton = null;
        target.mTimeLineLayout = null;
        target.mDot = null;
        target.mOneLine = null;
        target.mTwoLine = null;
        target.mThreeLine = null;
        target.mFourLine = null;
        target.mFiveLine = null;
        target.mSixLine = null;
        target.mSevenLine = null;
        target.mEightLine = null;
        target.mLightMon = null;
        target.mLightTue = null;
        target.mLightWed = null;
        target.mLightThu = null;
        target.mLightFri = null;
        target.mLightSat = null;
        target.mLightSun = null;
        target.mTVMon = null;
        target.mTVTue = null;
        target.mTVWed = null;
        target.mTVThu = null;
        target.mTVFri = null;
        target.mTVSat = null;
        target.mTVSuns = null;
        target.mWordCountTitle = null;
        target.mWordScoreTitle = null;
        target.mWordDescriptionTitle = null;
        target.mWordCount = null;
        target.mWordScore = null;
        target.mWordDescription = null;
        target.mUnNetWorkLayout = null;
        target.mReloadButton = null;
    }
}
