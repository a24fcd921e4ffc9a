/*
 * A password-entry dialog for a card. The message shows the card number in the theme blue and the
 * keyboard opens at once. The right button sends the card number, password, province id and stored
 * token through queryByFourFields. The dialog is locked while the request runs, then shows a toast
 * on failure, or on success saves the account data and posts "REGISTER" on EventBus. It reuses the
 * parent's no-title style and unbinder field but supplies its own layout and click handling, and
 * onDestroy cancels any pending request.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.KeyboardUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.R2;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

public class InputPswDialogFragment extends CommonDialogFragment {
    @BindView(R2.id.edit_psw)
    EditText mEditText;
    @BindView(R2.id.dialog_msg)
    TextView mTextView;
    @BindView(R2.id.dialog_right_btn)
    TextView mButton;
    private Callback.Cancelable request;

    /**
     * No click listener is set, because this dialog handles both buttons itself.
     */
    public static Fragment newInstance(Context context, String cardNo, String provinceId) {
        String tag = InputPswDialogFragment.class.getName();

        Bundle bundle = new Bundle();
        bundle.putString("CARD_NO", cardNo);
        bundle.putString("PROVINCEID", provinceId);

        return instantiate(context, tag, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_input_psw, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The parent's onViewCreated finds no DIALOG_* keys in these arguments, so it leaves the
        // texts untouched before this method replaces the message.
        super.onViewCreated(view, savedInstanceState);

        String cardNo = getArguments().getString("CARD_NO");
        String strText = getString(R.string.format_input_psw,cardNo);
        SpannableStringBuilder textStyle = new SpannableStringBuilder(strText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_blue));
        // The span covers the first occurrence of the card number. For example, with strText "card
        // 8800 pwd" and cardNo "8800", the range is 5 to 9.
        textStyle.setSpan(colorSpan, strText.indexOf(cardNo), strText.indexOf(cardNo) + cardNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(textStyle);

        // The keyboard opens when the view is created and is hidden again in onPause.
        KeyboardUtils.showKeyboard(mEditText, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(mEditText, getActivity());
    }

    @OnClick({R2.id.dialog_left_btn, R2.id.dialog_right_btn})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_left_btn) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.dialog_right_btn) {
            String edtTxt = mEditText.getText().toString();
            // An entry shorter than six characters only shows a hint toast and sends no request.
            if (edtTxt.length() < 6) {
                ToastUtils.showToastResId(getActivity(), R.string.input_card_psw);
                return;
            }

            // While the request is in flight, the dialog cannot be dismissed and the button shows
            // the loading text. The callback restores both.
            this.setCancelable(false);
            mButton.setText(R.string.loading);

            final Bundle bundle = getArguments();
            String cardNo = bundle.getString("CARD_NO");
            String provinceId = bundle.getString("PROVINCEID");
            String psw = mEditText.getText().toString();
            String token = AccountPrefs.getToken(getActivity());
            request = MstApplication.getInstance().getAccountAction().queryByFourFields(cardNo, psw, provinceId, token, new ApiCallback(getActivity(), "data", "AccessType") {
                @Override
                public void onResult(boolean isSuccess, int code, String msg, String... datas) {
                    // A null activity means the fragment has been detached, so no UI or
                    // preferences work is done.
                    if (getActivity() != null) {
                        setCancelable(true);
                        mButton.setText(R.string.ok);
                        if (!isSuccess) {
                            // Only codes 113 to 116 map to a message. Any other failure code
                            // restores the button without a toast.
                            switch (code) {
                                case 113:
                                    ToastUtils.showToastResId(getActivity(), R.string.card_used);
                                    break;
                                case 114:
                                    ToastUtils.showToastResId(getActivity(), R.string.invalid_card);
                                    break;
                                case 115:
                                    ToastUtils.showToastResId(getActivity(), R.string.open_card);
                                    break;
                                case 116:
                                    ToastUtils.showToastResId(getActivity(), R.string.psw_error);
                                    break;
                            }
                        } else {
                            if (datas != null) {
                                // datas[0] is stored as the account and datas[1] as the card type,
                                // both parsed as int.
                                AccountPrefs.setAccount(getActivity(), String.valueOf(CommonHelper.parseInt(datas[0])));
                                AccountPrefs.setCardType(getActivity(), CommonHelper.parseInt(datas[1]));
                            }
                            // The dialog is not dismissed here, so the receiver of "REGISTER"
                            // decides what happens next.
                            EventBus.getDefault().post(MemberActivationFragment.class.getSimpleName(), "REGISTER");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps the callback from running against a destroyed fragment. unbind()
        // then clears both this class's and the parent's bindings.
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
