/*
 * Untitled dialog that shows three fixed lines about rewards, each with its number drawn in an
 * accent colour. Pressing the submit button stores true under "EXAM_LIB_MAIN_DIALOG" in shared
 * preferences and closes the dialog. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

public class ExamLibMainActivityDialog extends DialogFragment {

    Unbinder unbinder;
    @BindView(2131624332)
    TextView content1;
    @BindView(2131624333)
    TextView content2;
    @BindView(2131624334)
    TextView content3;

    public static ExamLibMainActivityDialog newInstance() {
        return new ExamLibMainActivityDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requesting the feature before the view is inflated and returned keeps the dialog from
        // showing a title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.exam_lib_main_activity_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        SpannableStringBuilder content1s = new SpannableStringBuilder("· 答对1题奖励 2 学分");
        // Offsets 9 to 10 cover the "2" in this text; they are character indices, so editing the
        // text means recomputing them.
        content1s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.color_ff8400)),9,10,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        content1.setText(content1s);

        SpannableStringBuilder content2s = new SpannableStringBuilder("· 多选题半对奖励 1 学分");
        // Offsets 10 to 11 cover the "1".
        content2s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.color_ff8400)),10,11,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setText(content2s);

        SpannableStringBuilder content3s = new SpannableStringBuilder("· 每天最多可获得 200 学分");
        // Offsets 9 to 13 cover the space before "200" and the number itself.
        content3s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(),R.color.color_ff8400)),9,13,SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3.setText(content3s);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.submit})
    public void onViewClicked() {
        // The flag is written before dismissing, so it is stored even though the dialog then goes
        // away.
        SpUtils.putShare(getActivity(), "EXAM_LIB_MAIN_DIALOG", true);
        dismiss();
    }
}
