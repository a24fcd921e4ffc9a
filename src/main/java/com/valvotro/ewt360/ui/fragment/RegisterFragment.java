/*
 * Handles phone registration with an SMS verification code, plus login through QQ. One text
 * watcher enables the code and next buttons from the lengths of the three inputs. The click
 * handler sends the code request, sends the register request or starts QQ authorization, and each
 * of these reports back through an ActionCallback. After a code is sent, a CountDownHelper keeps
 * the code button locked. onDestroyView writes the remaining seconds and a timestamp to
 * preferences, and restoreCountDown reads them back in onViewCreated, so the wait carries over
 * when the view is recreated. A successful login or registration stores ids and tokens in
 * UserSession and is announced on the event bus.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.qq.QQShare;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.RegisterActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.widget.SimpleTextWatcher;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.CountDownHelper;
import com.valvotro.ewt360.utils.KeyboardUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PhoneUtils;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.ToastUtils;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 注册fragment
 */
public class RegisterFragment extends BaseFragment
{

    @ViewInject(R.id.edit_phone_number)
    EditText phoneInput;
    @ViewInject(R.id.edit_verify)
    EditText verifyInput;
    @ViewInject(R.id.edit_password)
    EditText passwordInput;
    @ViewInject(R.id.get_verify_code)
    Button getCodeButton;

    @ViewInject(R.id.next_step)
    Button nextButton;

    @ViewInject(R.id.login_qq)
    View qqLoginView;

    @ViewInject(R.id.qq_text)
    TextView qqTextView;

    /**
     * Handles of requests that may still be in flight, kept so onDestroy can cancel them.
     */
    private Callback.Cancelable smsCall, registerCall,qqLoginCall;
    /**
     * Null until the first countdown starts. The watcher also reads it so that typing does not
     * re-enable the code button mid-countdown.
     */
    private CountDownHelper countDown;

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher()
    {
        @Override
        public void afterTextChanged(Editable s)
        {
            // Only exactly 11 characters enables anything. Any other length disables both buttons,
            // whatever the other fields hold.
            if (phoneInput.getText().toString().length() == 11)
            {
                //手机号码输入正确,激活获取验证码按钮
                if (countDown == null || countDown != null && !countDown.isRunning())
                {
                    // Left disabled while a countdown runs, because onTick keeps it disabled and
                    // onFinish is what re-enables it.
                    getCodeButton.setEnabled(true);
                }
                //验证码输入正确，激活下一步按钮
                if (verifyInput.getText().toString().length() == 6 && passwordInput.getText().toString().length() >= 6)
                {
                    // Requires a 6-character code and a password of at least 6 characters. For
                    // example, code "123456" with a 5-character password keeps the button
                    // disabled.
                    nextButton.setEnabled(true);
                } else
                {
                    nextButton.setEnabled(false);
                }
            } else
            {
                getCodeButton.setEnabled(false);
                nextButton.setEnabled(false);
            }
        }
    };


    /**
     * 保存倒计时剩余秒数
     */
    private void saveVerifyCodeInput(int num)
    {
        // Stored as an int. getVerifyCodeInput reads it back with 1 as the default, and
        // restoreCountDown treats 1 as nothing saved.
        PrefUtils.put(getActivity(), "VERIFI_CODE_INPUT", num);
    }


    //开始倒计时
    private void startCountDown(int time, final Button btn)
    {
        // Each call creates a new helper and stores it in countDown, the field that the watcher
        // and onDestroyView consult.
        countDown = new CountDownHelper(time, new CountDownHelper.CountDownListener()
        {
            @Override
            public void onTick(int seconds)
            {
                String counttime = getString(R.string.regist_waitting_time, seconds);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(counttime);
                // Colours the text from its start up to and including the first 's' character. For
                // a text such as "60s left", the coloured part is "60s".
                stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.timer)),
                        0, counttime.indexOf("s") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                btn.setText(stringBuilder);
                // Re-disabled on every tick, since the watcher or the SMS callback may have
                // enabled it in between.
                btn.setEnabled(false);
            }

            @Override
            public void onFinish()
            {
                // At the end, the label is restored and the button enabled, whatever the phone
                // field currently holds.
                btn.setText(getString(R.string.register_btn_sms_code_tip));
                btn.setEnabled(true);
            }
        });
    }

    private void saveRefreshTime(long currentTime)
    {
        // Wall-clock milliseconds when the countdown was saved. The read default of 1 marks that
        // nothing was stored.
        PrefUtils.put(getActivity(), "TAG_DEFAULT_REFRESH", currentTime);
    }

    /**
     * 使用QQ登录
     */
    private void loginWithQQ()
    {
        QQShare qqShare = new QQShare(getActivity());
        // The listener receives the openId and tokenKey from QQ authorization, which are then
        // exchanged with the server in a second request.
        qqShare.share(getActivity(), new QQShare.ShareListener()
        {
            @Override
            public void onResult(String openId, String tokenKey)
            {
                //登录授权成功
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(tokenKey))
                {
                    qqTextView.setText(R.string.qq_logining);
                    // The label shows progress while the server login runs. qqLoginView stays
                    // disabled until this callback finishes.
                    qqLoginCall = accountAction.qqLogin(openId, tokenKey, new ActionCallback(getActivity(), "userid", "cardType", "Token")
                    {
                        @Override
                        public void onResult(boolean isOk, int errcode, String message, final String... values)
                        {
                            // Skips all UI and session work once the fragment is detached, because
                            // getActivity() is null then.
                            if(getActivity() == null)
                            {
                                return;
                            }
                            if (isOk)
                            {
                                // values[0], [1] and [2] are stored as user id, card type (via
                                // NetworkUtil.toInt) and token, in the same order as the names
                                // given to ActionCallback.
                                UserSession.setUserId(getActivity(), values[0]);
                                UserSession.setCardType(getActivity(), NetworkUtil.toInt(values[1]));
                                UserSession.setToken(getActivity(), values[2]);
                                KeyboardUtils.hideSoftInput(phoneInput, getActivity());
                                // Accounts with a bound phone post LOGIN_OK and open the main
                                // screen. Other accounts go to RegisterActivity with argument 1.
                                if (UserSession.isPhoneBound(getActivity()))
                                {
                                    EventBus.getDefault().post("", "LOGIN_OK");
                                    MainActivity.startActivity2(getActivity(), MainActivity.class);
                                } else
                                {
                                    RegisterActivity.start(getActivity(), 1);
                                }
                            } else
                            {
                                ToastUtils.show(getActivity(), R.string.register_fail);
                            }
                            // The label and button are restored for both success and failure, so
                            // the user can try again.
                            qqTextView.setText(R.string.qq_register);
                            qqLoginView.setEnabled(true);
                        }
                    });
                } else
                {
                    // Authorization returned an empty id or token. The button is re-enabled here
                    // because no server call follows.
                    qqLoginView.setEnabled(true);
                    ToastUtils.show(getActivity(), R.string.login_retry);
                }
            }
        });
    }

    /**
     * 恢复上次未结束的验证码倒计时
     */
    private void restoreCountDown()
    {
        // Either stored value still at its default of 1 means no countdown was saved.
        if (getVerifyCodeInput() == 1 || getRefreshTime() == 1)
        {
            return;
        }
        long time = System.currentTimeMillis();
        long pastTime = (time - getRefreshTime()) / 1000;
        // Example: 120 seconds saved, then the view is recreated 45000 ms later; pastTime is 45
        // and lastTime is 75, so the countdown resumes from 75. If 200 seconds had passed,
        // lastTime would be -80 and nothing would start.
        int lastTime = getVerifyCodeInput() - (int) pastTime;
        if (lastTime > 0)
        {
            startCountDown(lastTime, getCodeButton);
        }
    }


    /**
     * 手机号码已注册
     */
    private void showRegisteredDialog()
    {
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.dialog_right_btn)
                {
                    Bundle args = new Bundle();
                    // Pre-fills the login screen with the phone number that turned out to be
                    // registered.
                    args.putString("ACCOUNT_NAME",phoneInput.getText().toString());
                    UniversalActivity.startWithFragment(getActivity(), getString(R.string.login), LoginFragment.class.getName(), args);
                    // Finishes the registration activity after opening login, so Back does not
                    // return to this form.
                    getActivity().finish();
                }
            }
        };
        Fragment dialogFragment = CommonDialogFragment.newInstance(getActivity(), getString(R.string.has_registered), null, null, listener);
        // commitAllowingStateLoss lets the dialog be added even when the network callback arrives
        // after the activity state has been saved.
        getFragmentManager().beginTransaction().add(dialogFragment, null).commitAllowingStateLoss();
    }

    /**
     * 读取保存的倒计时剩余秒数
     */
    private int getVerifyCodeInput()
    {
       // The cast holds because saveVerifyCodeInput stores an int and the default literal is an
       // int.
       return (Integer) PrefUtils.get(getActivity(), "VERIFI_CODE_INPUT", 1);
    }

    private long getRefreshTime()
    {
        // The default is the long 1l, so the Long cast also holds when nothing was stored.
        return (Long) PrefUtils.get(getActivity(), "TAG_DEFAULT_REFRESH", 1l);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binds the @ViewInject fields and the @Event onClick. Every field use in onViewCreated
        // depends on this having run.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void onDestroy()
    {
        // Cancels each request that is still pending, so its callback does no further work after
        // the fragment is gone.
        if(smsCall != null && !smsCall.isCancelled()) {
            smsCall.cancel();
        }
        if(registerCall != null && !registerCall.isCancelled()) {
            registerCall.cancel();
        }
        if(qqLoginCall != null && !qqLoginCall.isCancelled()) {
            qqLoginCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // State is saved only while the countdown is running. A finished countdown leaves the
        // earlier preference values, which restoreCountDown then computes as expired.
        if (countDown != null)
        {
            if (countDown.isRunning())
            {
                saveVerifyCodeInput(countDown.getRemainingSeconds());
                saveRefreshTime(System.currentTimeMillis());
            }
            // Cancelled so its callbacks stop updating the button of a destroyed view.
            countDown.cancel();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with onPageStart in onResume, using the same page name.
        NetworkUtil.onPageEnd(RegisterFragment.class.getSimpleName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        NetworkUtil.onPageStart(RegisterFragment.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The same watcher on all three inputs means an edit to any of them re-evaluates both
        // buttons.
        phoneInput.addTextChangedListener(textWatcher);
        verifyInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        // Runs after the watcher is attached, so a restored countdown's onTick disables the code
        // button.
        restoreCountDown();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.get_verify_code, R.id.login_qq, R.id.next_step})
    private void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.get_verify_code:
                ActivityUtil.trackGetVerifyCode(getActivity());
                if (PhoneUtils.isValidPhone(phoneInput.getText().toString()))
                {
                    // Disabled while the request is pending, to prevent duplicate sends. The
                    // callback re-enables it first, and a started countdown then disables it
                    // again.
                    getCodeButton.setEnabled(false);
                    smsCall = accountAction.sendVerifyCode(phoneInput.getText().toString(), new ActionCallback(getActivity())
                    {
                        @Override
                        public void onResult(boolean isOk, int errcode, String message, String... values)
                        {
                            if(getActivity() == null)
                            {
                                return;
                            }
                            getCodeButton.setEnabled(true);
                            if (isOk)
                            {
                                // A 300-second lock after a successful send.
                                startCountDown(300, getCodeButton);
                            } else
                            {
                                // Error codes other than the four listed show no message.
                                switch (errcode)
                                {
                                    case 103:
                                        showRegisteredDialog();
                                        break;
                                    case 102:
                                        //手机号码错误
                                        ToastUtils.show(getActivity(), R.string.phone_error);
                                        break;
                                    case 107:
                                        //请求验证码过于频繁
                                        ToastUtils.show(getActivity(), R.string.phone_too_often);
                                        break;
                                    case 108:
                                        //短信发送失败
                                        ToastUtils.show(getActivity(), R.string.sms_fail);
                                        break;
                                }
                            }
                        }
                    });
                } else
                {
                    ToastUtils.show(getActivity(), R.string.tip_input_correct_tel);
                }
                break;
            case R.id.next_step:
                ActivityUtil.trackRegisterNext(getActivity());
                if (PhoneUtils.isValidPhone(phoneInput.getText().toString()))
                {
                    KeyboardUtils.hideSoftInput(phoneInput, getActivity());
                    // Blocks repeated submits until the callback restores the button and its
                    // label.
                    view.setEnabled(false);
                    nextButton.setText(R.string.loading);
                    MstApplication.debuggable = false;
                    registerCall = accountAction.register(phoneInput.getText().toString(),
                            passwordInput.getText().toString(), verifyInput.getText().toString(), new ActionCallback(getActivity(), "UserId", "Token")
                            {
                                @Override
                                public void onResult(boolean isOk, int errcode, String message, String... values)
                                {
                                    if(getActivity() == null)
                                    {
                                        return;
                                    }
                                    view.setEnabled(true);
                                    nextButton.setText(R.string.next_step);
                                    if (isOk)
                                    {
                                        // The phone number is read from the field when the
                                        // response arrives, not when the request was sent.
                                        UserSession.setPhoneNumber(getActivity(),phoneInput.getText().toString());
                                        UserSession.setUserId(getActivity(), values[0]);
                                        UserSession.setToken(getActivity(), values[1]);
                                        // Posts the class's simple name under the "REGISTER" tag
                                        // to announce success.
                                        EventBus.getDefault().post(RegisterFragment.class.getSimpleName(), "REGISTER");
                                        KeyboardUtils.hideSoftInput(phoneInput, getActivity());
                                    } else
                                    {
                                        // Code 100 and any unlisted code show the same failure
                                        // message.
                                        switch (errcode)
                                        {
                                            case 100:
                                                ToastUtils.show(getActivity(), R.string.register_fail);
                                                break;
                                            case 103:
                                                showRegisteredDialog();
                                                break;
                                            case 104:
                                                ToastUtils.show(getActivity(), R.string.sms_code_error);
                                                break;
                                            default:
                                                ToastUtils.show(getActivity(), R.string.register_fail);
                                                break;
                                        }
                                    }
                                }
                            });
                } else
                {
                    ToastUtils.show(getActivity(), R.string.tip_input_correct_tel);
                }
                break;
            case R.id.login_qq:
                ActivityUtil.trackQqLogin(getActivity());
                // Stays disabled until loginWithQQ re-enables it, in each of its outcomes.
                qqLoginView.setEnabled(false);
                loginWithQQ();
                break;
        }
    }

}
