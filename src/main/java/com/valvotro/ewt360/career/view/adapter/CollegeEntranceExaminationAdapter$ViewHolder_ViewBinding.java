/*
 * Wires a ViewHolder's fields to views in a row layout. The constructor looks up each id inside
 * the given source view and stores the result on the holder, and unbind clears those fields again.
 * The constructor must run on the UI thread. unbind works once per instance; a second call finds
 * no target and throws.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.ewt360.career.R;

public class CollegeEntranceExaminationAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here. It is kept so unbind can clear them, and it becomes
     * null once unbinding has happened.
     */
    private CollegeEntranceExaminationAdapter.ViewHolder target;

    @UiThread
    public CollegeEntranceExaminationAdapter$ViewHolder_ViewBinding(CollegeEntranceExaminationAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup finds the id under source and casts it to the given class. It fails with an
        // error quoting the field description if the view is absent or of another type. Here the
        // RelativeLayout stored as llRootView comes from the img_block_drag_handle id.
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.img_block_drag_handle, "field 'llRootView'", RelativeLayout.class);
        target.voluntaryTitle = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_name, "field 'voluntaryTitle'", TextView.class);
        target.tv985 = Utils.findRequiredViewAsType(source, R.id.tv_name_985, "field 'tv985'", TextView.class);
        target.tv211 = Utils.findRequiredViewAsType(source, R.id.tv_name_211, "field 'tv211'", TextView.class);
        target.tvNameShengzhongdian = Utils.findRequiredViewAsType(source, R.id.tv_name_shengzhongdian, "field 'tvNameShengzhongdian'", TextView.class);
        target.tvVoluntaryType = Utils.findRequiredViewAsType(source, R.id.tv_voluntary_type, "field 'tvVoluntaryType'", TextView.class);
        target.tvSelectVoluntary = Utils.findRequiredViewAsType(source, R.id.tv_select_voluntary, "field 'tvSelectVoluntary'", TextView.class);
        target.tvProfessionSurplusNum = Utils.findRequiredViewAsType(source, R.id.tv_profession_surplus_num, "field 'tvProfessionSurplusNum'", TextView.class);
        target.tv_profession_plan = Utils.findRequiredViewAsType(source, R.id.tv_profession_plan, "field 'tv_profession_plan'", TextView.class);
        target.tv_profession_plan_num = Utils.findRequiredViewAsType(source, R.id.tv_profession_plan_num, "field 'tv_profession_plan_num'", TextView.class);
        target.tv_pici = Utils.findRequiredViewAsType(source, R.id.tv_pici, "field 'tv_pici'", TextView.class);
        // These three are looked up as DrawTextView and the next three as plain TextView, matching
        // the field types declared on the holder.
        target.avgTextView = Utils.findRequiredViewAsType(source, R.id.avg_score_rank, "field 'avgTextView'", DrawTextView.class);
        target.avgTextView1 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank1, "field 'avgTextView1'", DrawTextView.class);
        target.avgTextView2 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank2, "field 'avgTextView2'", DrawTextView.class);
        target.avgTextView3 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank3, "field 'avgTextView3'", TextView.class);
        target.avgTextView4 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank4, "field 'avgTextView4'", TextView.class);
        target.avgTextView5 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank5, "field 'avgTextView5'", TextView.class);
        target.shuangyiliu = Utils.findRequiredViewAsType(source, R.id.shuangyiliu, "field 'shuangyiliu'", TextView.class);
        target.tvNameGugangaozhi = Utils.findRequiredViewAsType(source, R.id.tv_name_gugangaozhi, "field 'tvNameGugangaozhi'", TextView.class);
        target.tvNameShifangaozhi = Utils.findRequiredViewAsType(source, R.id.tv_name_shifangaozhi, "field 'tvNameShifangaozhi'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollegeEntranceExaminationAdapter.ViewHolder target = this.target;
        // A second unbind lands here because the first one cleared the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first marks this binding as spent before the field resets below.
        this.target = null;
        // Nulling every field drops the holder's references to the row's views, so the holder must
        // not touch them after unbind.
        target.llRootView = null;
        target.voluntaryTitle = null;
        target.tv985 = null;
        target.tv211 = null;
        target.tvNameShengzhongdian = null;
        target.tvVoluntaryType = null;
        target.tvSelectVoluntary = null;
        target.tvProfessionSurplusNum = null;
        target.tv_profession_plan = null;
        target.tv_profession_plan_num = null;
        target.tv_pici = null;
        target.avgTextView = null;
        target.avgTextView1 = null;
        target.avgTextView2 = null;
        target.avgTextView3 = null;
        target.avgTextView4 = null;
        target.avgTextView5 = null;
        target.shuangyiliu = null;
        target.tvNameGugangaozhi = null;
        target.tvNameShifangaozhi = null;
    }
}
