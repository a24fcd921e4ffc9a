/*
 * Drives a screen where the user enters a phone number, requests a verification code and submits
 * both to bind the phone. Each request goes to a BindPhonePresenter, and results come back through
 * the view callbacks. The type extra from start reaches the presenter before any input is handled.
 * A code request disables the code button until showError or the end of the one-second countdown
 * re-enables it. A bind request disables the submit button until showBindError re-enables it or
 * onBindSuccess hands off to the account manager. The countdown subscription lives in one shared
 * field so every exit path can dispose it.
 */
package com.valvotro.ewt360.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.contract.BindPhoneContract;
import com.valvotro.ewt360.user.presenter.BindPhonePresenter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

@AliasName("user_login_bind_page")
public class LoginBindActivity extends BasePresenterActivity<BindPhoneContract.BindPhonePresenterContract> implements BindPhoneContract.BindPhoneViewContract {

    @BindView(R.id.back)
    TextView mTvBack;
    @BindView(R.id.title)
    TextView mTvTitle;
    @BindView(R.id.user_login_bind_et_phone)
    EditText mUserLoginBindEtPhone;
    @BindView(R.id.user_login_bind_et_check)
    EditText mUserLoginBindEtCheck;
    @BindView(R.id.user_login_bind_btn_check)
    Button mUserLoginBindBtnCheck;
    @BindView(R.id.user_login_bind_btn_login)
    Button mUserLoginBindBtnLogin;
    @BindView(R.id.user_login_bind_tv_prompt)
    TextView mUserLoginBindTvPrompt;
    /**
     * Holds the subscription of the latest countdown; the title back button, the system back key
     * and onDestroy dispose it so no later tick writes to the views of a closed screen.
     */
    Disposable disposable;

    /**
     * Launches the screen; type is read back by loadBindType, which uses 2 when the extra is
     * missing.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, LoginBindActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.user_activity_login_bind;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BindPhonePresenter();
    }

    @Override
    protected void initEventAndData() {
        // Listeners are attached first, then the presenter receives the bind type.
        initViews();
        loadBindType();
    }

    @Override
    public void onBackPressed() {
        // Super is not called here; the countdown is cancelled and the activity finished directly.
        if (this.disposable != null && !this.disposable.isDisposed())
            this.disposable.dispose();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (this.disposable != null && !this.disposable.isDisposed())
            this.disposable.dispose();
        super.onDestroy();
    }

    private void initViews() {
        mTvTitle.setText("安全中心");
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();
                finish();
            }
        });
        mUserLoginBindEtCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables and restyles the submit button once the trimmed code has at least six
                // characters; the click handler further requires exactly six, so a seven-character
                // entry passes here but is rejected there with a toast.
                if (s.toString().trim().length() >= 6) {
                    mUserLoginBindBtnLogin.setBackgroundResource(R.drawable.user_btn_login_enable);
                    mUserLoginBindBtnLogin.setEnabled(true);
                } else {
                    mUserLoginBindBtnLogin.setBackgroundResource(R.drawable.user_btn_login_not_enable);
                    mUserLoginBindBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mUserLoginBindBtnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = mUserLoginBindEtPhone.getText().toString().trim();
                // An invalid number only shows a toast and leaves the button enabled; a valid one
                // disables it until showError or the countdown's onComplete enables it again,
                // blocking repeated requests.
                if (PhoneUtils.isValidPhone(strPhone)) {
                    mUserLoginBindBtnCheck.setEnabled(false);
                    mPresenter.sendVerifyCode(strPhone);
                } else {
                    Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                }
            }
        });

        mUserLoginBindBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhone = mUserLoginBindEtPhone.getText().toString().trim();
                String authCode = mUserLoginBindEtCheck.getText().toString().trim();
                // Requires a valid phone and a code of exactly six trimmed characters; the prompt
                // is hidden so an earlier error shown by showError does not linger while the new
                // request runs.
                if (PhoneUtils.isValidPhone(strPhone) && !TextUtils.isEmpty(authCode) && authCode.length() == 6) {
                    mUserLoginBindBtnLogin.setEnabled(false);
                    mUserLoginBindTvPrompt.setVisibility(View.INVISIBLE);
                    mPresenter.bindPhone(strPhone, authCode);
                } else {
                    Toast.makeText(mContext, "请确认输入的手机号或者验证码是否正确", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void loadBindType() {
        int bindType = getIntent().getIntExtra("type", 2);
        mPresenter.setType(bindType);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showError(int errorCode, String errorMsg) {

    }

    @Override
    public void startCountdown(final int seconds) {
        // The button shows the full count at once, before the first interval tick one second
        // later.
        final String text = String.format("倒计时(%ds)", seconds);
        mUserLoginBindBtnCheck.setText(text);
        mUserLoginBindBtnCheck.setTextColor(getResources().getColor(R.color.color_999999));
        mUserLoginBindBtnCheck.setBackgroundResource(R.drawable.user_btn_verify_wait);
        // interval emits 0, 1, 2 and so on, one each second on RxJava's computation scheduler,
        // take stops after seconds values, and observeOn moves the UI updates to the main thread;
        // with seconds 3 the button reads 3s, then 2s, 1s, 0s, then resets.
        Observable.interval(1l, TimeUnit.SECONDS).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long aLong) throws Exception {
                // Each value n maps to seconds - 1 - n, so with seconds 60, n = 0 gives 59 and n = 59
                // gives 0.
                return seconds - 1 - aLong.intValue();
            }
        }).take((long) seconds).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                // Values arrive as Object because the Observer is raw; each one is the Integer
                // produced by the map.
                setCountdownText((Integer) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stores the subscription in the shared field so the exit paths can cancel the
                // countdown.
                disposable = d;
            }

            public void setCountdownText(Integer i) {
                mUserLoginBindBtnCheck.setText(String.format("倒计时(%ds)", i));
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the code button is not restored on this path.
                Logger.e(e);
            }

            @Override
            public void onComplete() {
                // Restores the code button's enabled state, colour, label and background after the
                // last value has been shown.
                mUserLoginBindBtnCheck.setEnabled(true);
                mUserLoginBindBtnCheck.setTextColor(getResources().getColor(R.color.white));
                mUserLoginBindBtnCheck.setText("获取验证码");
                mUserLoginBindBtnCheck.setBackgroundResource(R.drawable.user_btn_verify);
                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        // Re-enables the code button that its click handler disabled and shows the message in the
        // prompt line, which the submit handler hides again.
        mUserLoginBindBtnCheck.setEnabled(true);
        mUserLoginBindTvPrompt.setText(errorMsg);
        mUserLoginBindTvPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the provider at /user/defaultProvider through the router, casts it to
     * MstAccountManager and passes this activity to its login callback.
     */
    @Override
    public void onBindSuccess() {
        ((MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigate())
                .loginSuccessCallback(this);
    }

    @Override
    public void showBindError(String errorMsg) {
        // Re-enables the submit button disabled by its click handler and reports the failure as a
        // toast rather than in the prompt line.
        mUserLoginBindBtnLogin.setEnabled(true);
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
    }
}
