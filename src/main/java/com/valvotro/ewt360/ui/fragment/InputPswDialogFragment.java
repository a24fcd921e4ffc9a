/*
 * Dialog that asks for the password of a membership card and activates the card. newInstance
 * stores the card number and province id as arguments. onViewCreated shows a message with the card
 * number colored main_blue and opens the keyboard. Confirm checks the password length, then locks
 * the dialog and calls activateCard with the session token. The callback unlocks the dialog, and
 * either saves user info and posts a "REGISTER" event or maps error codes to toasts. A pending
 * request is cancelled in onDestroy, and the keyboard is hidden in onPause.
 */
package com.valvotro.ewt360.ui.fragment;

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

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InputPswDialogFragment extends CommonDialogFragment {
    @ViewInject(R.id.edit_psw)
    EditText pswEditText;

    @ViewInject(R.id.dialog_msg)
    TextView msgView;

    @ViewInject(R.id.dialog_right_btn)
    TextView confirmButton;

    /**
     * Handle for the activateCard request, kept so that onDestroy can cancel it if it is still
     * running.
     */
    private Callback.Cancelable requestCancelable;


    /**
     * Fragment.instantiate builds the fragment by class name with these arguments set. Card number
     * and province id are therefore read from getArguments rather than from fields.
     */
    public static Fragment newInstance(Context context, String cardNo, String provinceId) {
        Bundle arguments = new Bundle();
        arguments.putString("CARD_NO", cardNo);
        arguments.putString("PROVINCEID", provinceId);
        return Fragment.instantiate(context, InputPswDialogFragment.class.getName(), arguments);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.dialog_left_btn, R.id.dialog_right_btn})
    private void onClick(View view) {
        if (view.getId() == R.id.dialog_left_btn) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.dialog_right_btn) {
            // Passwords shorter than 6 characters only get a toast and send no request. For
            // example, "12345" (length 5) is rejected and "123456" goes on.
            if (pswEditText.getText().toString().length() < 6) {
                ToastUtils.show(getActivity(), R.string.input_card_psw);
            } else {
                //禁止显示的dialog被取消，并将确定按钮上的文字切换为“加载中”
                setCancelable(false);
                confirmButton.setText(R.string.loading);
                Bundle bundle = getArguments();
                String cardNo = bundle.getString("CARD_NO");
                String provinceId = bundle.getString("PROVINCEID");
                String cardPsw = pswEditText.getText().toString();
                // The session token is passed as the mac parameter of activateCard.
                String mac = UserSession.getToken(getActivity());
                //调用激活会员
                requestCancelable = MstApplication.getInstance().getAccountAction().activateCard(cardNo, cardPsw, provinceId, mac, new ActionCallback(getActivity(), "data") {
                    @Override
                    public void onResult(boolean success, int code, String content, String... data) {
                        // The result can arrive after the fragment has left its activity.
                        // getActivity is then null, and the callback returns before touching views
                        // or showing toasts.
                        if (getActivity() == null) return;

                        // Undoes the lock set before the request on every result, so the user can
                        // retry or dismiss after a failure.
                        setCancelable(true);
                        confirmButton.setText(R.string.ok);
                        if (success) {
                            //返回处理成功
                            if (data != null) {
                                // Only the first element of data is parsed and saved as the user
                                // info.
                                UserSession.saveUserInfo(getActivity(), NetworkUtil.parseData(data[0]));
                            }
                            //发送激活成功消息
                            EventBus.getDefault().post(MemberActivationFragment.class.getSimpleName(), "REGISTER");


                        } else {
                            //返回处理失败
                            switch (code) {
                                // Codes other than 113 to 116 show no toast. Only the button text
                                // and cancellable state are restored.
                                case 113:
                                    ToastUtils.show(getActivity(), R.string.card_used);
                                    break;
                                case 114:
                                    ToastUtils.show(getActivity(), R.string.invalid_card);
                                    break;
                                case 115:
                                    ToastUtils.show(getActivity(), R.string.open_card);
                                    break;
                                case 116:
                                    ToastUtils.show(getActivity(), R.string.psw_error);
                                    break;
                            }
                        }


                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_psw, container, false);
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The isCancelled check skips a request that was already cancelled, so cancel runs at most
        // once from here.
        if (requestCancelable != null && !requestCancelable.isCancelled()) {
            requestCancelable.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(pswEditText, getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String cardNo = getArguments().getString("CARD_NO");
        String text = getString(R.string.format_input_psw, cardNo);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int color = getResources().getColor(R.color.main_blue);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Colors the first occurrence of the card number inside the formatted message. For
        // example, if cardNo "8888" starts at index 6, the span covers 6 to 10.
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking the color.
        spannableStringBuilder.setSpan(colorSpan, text.indexOf(cardNo), text.indexOf(cardNo) + cardNo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        msgView.setText(spannableStringBuilder);

        // Opens the keyboard on the password field as soon as the dialog is shown.
        KeyboardUtils.showSoftInput(pswEditText, getActivity());
    }
}
