/*
 * Fills the fragment's annotated view fields. The constructor looks up each view id in the
 * inflated source view, casts it to the field's type and assigns it directly, and unbind nulls
 * every field and the target reference so a second call fails.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.FlowLayout;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.widget.CustomGridView;

public class EWordItemFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields are filled. unbind clears this reference, which is how a repeated
     * unbind is detected.
     */
    private EWordItemFragment target;

    @UiThread
    public EWordItemFragment_ViewBinding(EWordItemFragment target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mBodyLayout = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_layout_body, "field 'mBodyLayout'", LinearLayout.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_grid_view, "field 'mGridView'", CustomGridView.class);
        target.mWordParsing = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_answer_tv, "field 'mWordParsing'", TextView.class);
        target.mButton = Utils.findRequiredViewAsType(source, R.id.id_id_e_word_item_answer_button, "field 'mButton'", TextView.class);
        target.mQuestionOneLinearLayout = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_question_linear_layout_layout, "field 'mQuestionOneLinearLayout'", LinearLayout.class);
        target.mQuestionOneFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_question_flow_layout, "field 'mQuestionOneFlowLayout'", FlowLayout.class);
        target.mQuestionOneTip = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_question_tip, "field 'mQuestionOneTip'", TextView.class);
        target.mQuestionTwoLinearLayout = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_question_linear_layout_layout_two, "field 'mQuestionTwoLinearLayout'", LinearLayout.class);
        target.mQuestionTwoFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_question_flow_layout_two, "field 'mQuestionTwoFlowLayout'", FlowLayout.class);
        target.mQuestionTwoTip = Utils.findRequiredViewAsType(source, R.id.id_e_word_item_question_tip_two, "field 'mQuestionTwoTip'", TextView.class);
        target.mUnNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'mUnNetWorkLayout'", LinearLayout.class);
        target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.bt_reload, "field 'mReloadButton'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target reference is cleared before the fields, and every view field is nulled so the
        // fragment holds no views after the call; a second call finds target null and throws
        // IllegalStateException.
        EWordItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mBodyLayout = null;
        target.mGridView = null;
        target.mWordParsing = null;
        target.mButton = null;
        target.mQuestionOneLinearLayout = null;
        target.mQuestionOneFlowLayout = null;
        target.mQuestionOneTip = null;
        target.mQuestionTwoLinearLayout = null;
        target.mQuestionTwoFlowLayout = null;
        target.mQuestionTwoTip = null;
        target.mUnNetWorkLayout = null;
        target.mReloadButton = null;

    }
}
