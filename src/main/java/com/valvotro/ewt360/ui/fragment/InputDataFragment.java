/*
 * Edits one profile value, a name, phone number or QQ number, chosen by the "InputType" argument.
 * onViewCreated sets the title, keyboard class and hint for that type, and prefills the box from
 * the "EDITNAME" argument. The finish button checks the text with the validator for the current
 * type. On success it posts the text on EventBus under the tag "EDITNAME" and finishes the
 * activity; on failure it shows a toast. Views and the click handler are bound in onCreateView, so
 * they are ready by onViewCreated.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PhoneUtils;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.ui.widget.ClearEditText;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 类描述：用于编辑姓名、电话号码、QQ号等信息的Fragment
 */
public class InputDataFragment extends BaseFragment {
    /***
     * 输入框
     */
    @ViewInject(R.id.editdata)
    ClearEditText editText;
    @ViewInject(R.id.title)
    TextView titleView;
    /**
     * Argument value compared case-insensitively against "Name", "PhoneNo" and "QQNo". It is set
     * in onViewCreated and read again on each finish click.
     */
    private String inputType;

    /****
     * 控件点击事件
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.tv_finish})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_finish:
                // Three separate checks rather than else-if, but only one can match one value. A
                // type matching none of them does nothing on finish: no event, no toast, and the
                // screen stays open.
                if (inputType.equalsIgnoreCase("Name")) {
                    if (NetworkUtil.isValidName(editText.getText().toString())) {
                        //发送事件
                        EventBus.getDefault().post(editText.getText().toString(), "EDITNAME");
                        getActivity().finish();
                    } else {
                        ToastUtils.show(getActivity(), R.string.name_valid);
                    }
                }
                if (inputType.equalsIgnoreCase("PhoneNo")) {

                    if (PhoneUtils.isPhoneNumber(editText.getText().toString())) {
                        //发送事件
                        EventBus.getDefault().post(editText.getText().toString(), "EDITNAME");
                        getActivity().finish();
                    } else {
                        ToastUtils.show(getActivity(), R.string.hint_pls_input_tel);
                    }
                }
                if (inputType.equalsIgnoreCase("QQNo")) {

                    if (NetworkUtil.isValidQQ(editText.getText().toString())) {
                        //发送事件
                        EventBus.getDefault().post(editText.getText().toString(), "EDITNAME");
                        getActivity().finish();
                    } else {
                        ToastUtils.show(getActivity(), R.string.tip_input_correct_qq);
                    }
                }

                break;
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personinfo_edit, container, false);
        // Injecting here binds the fields and the @Event onClick handler before onViewCreated and
        // any click use them.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String editValue = getArguments().getString("EDITNAME");
        inputType = getArguments().getString("InputType");
        // When the passed value equals the no_content string, the box is left empty so the hint
        // shows instead of that text.
        if (!editValue.equalsIgnoreCase(getString(R.string.no_content))) {
            editText.setText(editValue);
        }
        if (inputType.equalsIgnoreCase("Name")) {
            titleView.setText(R.string.my_name);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setHint(R.string.hint_pls_input_name);
        }
        if (inputType.equalsIgnoreCase("PhoneNo")) {
            titleView.setText(R.string.phone_no);
            // Phone and QQ both use a numeric keyboard. A name uses plain text.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setHint(R.string.hint_pls_input_tel);
        }
        if (inputType.equalsIgnoreCase("QQNo")) {
            titleView.setText(R.string.qq_no);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setHint(R.string.hint_pls_input_qq);
        }
        // Puts the cursor after any prefilled text. With nothing prefilled the length is 0 and the
        // cursor sits at the start.
        editText.setSelection(editText.getText().length());
    }
}
