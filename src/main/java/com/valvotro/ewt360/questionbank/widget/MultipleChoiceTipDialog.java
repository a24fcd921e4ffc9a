/*
 * Shows a tip dialog without a title bar; tapping submit stores true under ANSWER_MACHINE_GUIDE
 * with SpUtils.putShare and then dismisses it. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.R2;

public class MultipleChoiceTipDialog extends DialogFragment {

    Unbinder unbinder;

    @BindView(R2.id.submit)
    TextView submit;

    public static MultipleChoiceTipDialog newInstance() {
        return new MultipleChoiceTipDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requested before the dialog sets its content, since the window feature cannot be added
        // afterwards.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.exam_dialog_multiple_choice_tip, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R2.id.submit)
    public void onViewClicked() {
        // Saved before dismiss while getActivity still returns the host; closing the dialog any
        // other way saves nothing.
        SpUtils.putShare(getActivity(), "ANSWER_MACHINE_GUIDE", true);
        dismiss();
    }
}
