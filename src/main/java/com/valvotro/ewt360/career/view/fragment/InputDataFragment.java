/*
 * Shows an edit screen for one personal field, chosen by the "InputType" argument: name, phone
 * number, QQ number or rank. onViewCreated prefills the text from "EDITNAME" and sets the title,
 * keyboard type and hint for that field, and onClick checks the text when finish is tapped. Name,
 * phone and QQ values are posted on EventBus under the "EDITNAME" tag, and the activity closes at
 * once. A rank is first saved through the career service and is posted under "EDIT_RANK" only
 * after that call succeeds. Invalid input keeps the screen open and shows a toast.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.widget.ClearEditText;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.moses.annotation.AliasName;

import org.simple.eventbus.EventBus;

@AliasName("career_input_data_page")
public class InputDataFragment extends BaseFragment {
    @BindView(R.id.editdata)
    ClearEditText mTextEdit;
    @BindView(R.id.title)
    TextView mTextTitle;

    /**
     * Read once in onViewCreated and compared case-insensitively in both methods. A value that
     * matches none of the four cases keeps the layout's title and sends nothing on finish.
     */
    private String inputType;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personinfo_edit, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both arguments must be present, because text and inputType are used without null checks.
        String text = getArguments().getString("EDITNAME");
        inputType = getArguments().getString("InputType");
        // The no_content string stands for an empty value, so it is not copied into the editor,
        // which then shows its hint.
        if (!text.equalsIgnoreCase(getString(R.string.no_content))) {
            mTextEdit.setText(text);
        }
        if (inputType.equalsIgnoreCase("Name")) {
            mTextTitle.setText(R.string.my_name);
            // Name uses plain text input, while the other three fields use the number keyboard.
            mTextEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            mTextEdit.setHint(R.string.hint_pls_input_name);
        }

        if (inputType.equalsIgnoreCase("PhoneNo")) {
            mTextTitle.setText(R.string.phone_no);
            mTextEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            mTextEdit.setHint(R.string.hint_pls_input_tel);
        }

        if (inputType.equalsIgnoreCase("QQNo")) {
            mTextTitle.setText(R.string.qq_no);
            mTextEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            mTextEdit.setHint(R.string.hint_pls_input_qq);
        }
        // Rank accepts at most six characters, for example 123456. The passed text is set here
        // again, unless it equals the placeholder.
        if (inputType.equalsIgnoreCase("rank")) {
            mTextTitle.setText("高考位次");
            mTextEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            mTextEdit.setHint(R.string.hint_pls_input_rank);
            if (!text.equalsIgnoreCase(getString(R.string.no_content))) {
                mTextEdit.setText(text);
            }
            mTextEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(6)
            });
        }
        // Moves the cursor to the end of the prefilled text, e.g. after "abc" the caret sits at 3
        // and typing appends.
        mTextEdit.setSelection(mTextEdit.getText().length());
    }

    @OnClick({R.id.back, R.id.tv_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.tv_finish:
                // The four checks are separate ifs, but inputType can equal at most one of the
                // literals, so only one branch runs per click.
                if (inputType.equalsIgnoreCase("Name")) {
                    if (CommonHelper.isValidName(mTextEdit.getText().toString())) {
                        // Listeners receive the edited text as it stands, under the "EDITNAME"
                        // tag, which the phone and QQ branches also use.
                        EventBus.getDefault().post(mTextEdit.getText().toString(), "EDITNAME");
                        getActivity().finish();
                    } else {
                        ToastUtils.showToastResId(getActivity(), R.string.name_valid);
                    }
                }
                if (inputType.equalsIgnoreCase("PhoneNo")) {
                    if (PhoneUtils.isValidPhone(mTextEdit.getText().toString())) {
                        EventBus.getDefault().post(mTextEdit.getText().toString(), "EDITNAME");
                        getActivity().finish();
                    } else {
                        // For an invalid phone number the toast repeats the input hint rather than
                        // a separate error text.
                        ToastUtils.showToastResId(getActivity(), R.string.hint_pls_input_tel);
                    }
                }
                if (inputType.equalsIgnoreCase("QQNo")) {
                    if (CommonHelper.isValidAccount(mTextEdit.getText().toString())) {
                        EventBus.getDefault().post(mTextEdit.getText().toString(), "EDITNAME");
                        getActivity().finish();
                    } else {
                        ToastUtils.showToastResId(getActivity(), R.string.tip_input_correct_qq);
                    }
                }
                if (inputType.equalsIgnoreCase("rank")) {
                    // A dialog covers the screen while the rank is saved, and both callbacks below
                    // dismiss it.
                    showDialog(null);
                    // The text is sent exactly as typed. The number keyboard and the length filter
                    // set in onViewCreated are the limits applied to it.
                    ServiceFactory.getCareerService().editChooseWeici(mTextEdit.getText().toString())
                            .compose(RxTransformers.applySchedulers())
                            .compose(RxTransformers.unwrapCodeToString())
                            .subscribeWith(new ErrorObserver<String>() {
                                @Override
                                public void onNext(String s) {
                                    dismissDialog();
                                    // The rank is posted only from this success path, so an
                                    // EDIT_RANK event from this screen always follows an accepted
                                    // save.
                                    EventBus.getDefault().post(mTextEdit.getText().toString(), "EDIT_RANK");
                                    getActivity().finish();
                                }

                                @Override
                                public void onApiError(int code, String msg) {
                                    dismissDialog();
                                    // The server's message is shown and the screen stays open, so
                                    // the rank can be corrected and sent again.
                                    ToastUtils.showToast(getContext(), msg);
                                }
                            });

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
