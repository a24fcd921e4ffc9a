/*
 * Screen where the user confirms a phone number with an SMS code. loadExtras reads the real
 * number, a display number and a type from the intent. It hands the number and type to
 * PhoneLoginPresenter and shows only the display number. Tapping send disables the send button and
 * asks the presenter for a code. The presenter answers through startCountdown, which ticks the
 * label down and restores the button when done. Login sends the code only once it has at least 6
 * characters, and success is passed to the account manager taken from the Router. The countdown
 * Disposable is the shared state: back, onBackPressed and onDestroy each cancel it before the
 * screen goes away.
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
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.contract.PhoneLoginContract;
import com.valvotro.ewt360.user.presenter.PhoneLoginPresenter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * @Description : 手机号验证码校验页面
 */
@AliasName("user_check_phone_page")
public class CheckPhoneActivity extends BasePresenterActivity<PhoneLoginContract.PhoneLoginPresenterContract>
    implements PhoneLoginContract.PhoneLoginViewContract {

  @BindView(R.id.back) TextView mTvBack;
  @BindView(R.id.title) TextView mTvTitle;
  @BindView(R.id.user_check_phone_tv_phone) TextView mUserCheckPhoneTvPhone;
  @BindView(R.id.user_check_phone_btn_login) Button mUserCheckPhoneBtnLogin;
  @BindView(R.id.user_check_phone_et_check) EditText mUserCheckPhoneEtCheck;
  @BindView(R.id.user_check_phone_btn_check) Button mUserCheckPhoneBtnCheck;
  @BindView(R.id.user_check_phone_tv_prompt) TextView mUserCheckPhoneTvPrompt;
  /**
   * 倒计时订阅
   */
  Disposable disposable;

  @Override
  protected int getLayout() {
    return R.layout.user_activity_check_phone;
  }

  @Override
  protected void initPresenter() {
    mPresenter = new PhoneLoginPresenter();
  }

  @Override
  protected void initEventAndData() {
    setupViews();
    loadExtras();
  }

  private void setupViews() {
    mTvTitle.setText("安全中心");
    mTvBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancels a running countdown before finishing, so no later tick writes to the views of a
        // closed screen.
        if (disposable != null && !disposable.isDisposed()){
          disposable.dispose();
        }
        finish();
      }
    });

    mUserCheckPhoneBtnCheck.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The button stays disabled until the countdown's onComplete re-enables it.
        mUserCheckPhoneBtnCheck.setEnabled(false);

        mPresenter.sendVerifyCode();
      }
    });

    mUserCheckPhoneBtnLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String code = mUserCheckPhoneEtCheck.getText().toString();
        // Empty codes and codes shorter than 6 characters show the prompt and send nothing. For
        // example, "12345" stops here.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
          mUserCheckPhoneTvPrompt.setVisibility(View.VISIBLE);
          return;
        }

        mUserCheckPhoneTvPrompt.setVisibility(View.INVISIBLE);
        // Disabled to avoid duplicate login requests. showPhoneError turns it back on.
        mUserCheckPhoneBtnLogin.setEnabled(false);
        mPresenter.loginByCode(code);
      }
    });

    mUserCheckPhoneEtCheck.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only empty text or 6 or more characters change the button. For 1 to 5 characters neither
        // branch runs, so deleting from 6 characters down to 5 leaves it enabled, and the click
        // handler's length check catches that case.
        String content = mUserCheckPhoneEtCheck.getText().toString();
        if (TextUtils.isEmpty(content)) {
          mUserCheckPhoneBtnLogin.setEnabled(false);
          mUserCheckPhoneBtnLogin.setBackgroundResource(R.drawable.user_btn_login_not_enable);
        } else if (content.length() >= 6) {
          mUserCheckPhoneBtnLogin.setEnabled(true);
          mUserCheckPhoneBtnLogin.setBackgroundResource(R.drawable.user_btn_login_enable);
        }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
    });
  }

  private void loadExtras() {
    String showPhone = getIntent().getStringExtra("showPhone");

    String phone = getIntent().getStringExtra("phone");

    // Falls back to 1 when the extra is missing.
    int type = getIntent().getIntExtra("type", 1);

    mUserCheckPhoneTvPhone.setText(showPhone);

    mPresenter.setPhoneAndType(phone, type);
  }

  /**
   * phone goes to the presenter. showPhone is only displayed.
   */
  public static void start(Context context, String phone, String showPhone, int type) {
    Intent intent = new Intent();
    intent.setClass(context, CheckPhoneActivity.class);

    intent.putExtra("phone", phone);
    intent.putExtra("showPhone", showPhone);
    intent.putExtra("type", type);

    context.startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // Same cleanup as the back button, so the system back key also stops the countdown.
    if (disposable != null && !disposable.isDisposed()){
      disposable.dispose();
    }
    finish();
  }

  @Override public void showLoading(String msg) {

  }

  @Override public void showPhoneError(String msg) {
    // Re-enables the login button that the click handler disabled, so the user can retry.
    mUserCheckPhoneBtnLogin.setEnabled(true);
    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
  }

  @Override public void showError(int code, String msg) {

  }

  /**
   * The starting label shows the full count straight away, because Observable.interval first emits
   * only after one second.
   */
  @Override public void startCountdown(final int seconds) {
    String secondText = String.format("倒计时(%ds)", seconds);
    mUserCheckPhoneBtnCheck.setText(secondText);
    mUserCheckPhoneBtnCheck.setTextColor(getResources().getColor(R.color.color_999999));
    mUserCheckPhoneBtnCheck.setBackgroundResource(R.drawable.user_btn_verify_wait);
    // take(seconds) stops after that many ticks, so the last value is 0. For example, 60 yields 59
    // down to 0 and then onComplete. observeOn moves the updates to the main thread, since
    // interval emits on a background scheduler.
    Observable
        .interval(1L, TimeUnit.SECONDS)
        .map(new Function<Long, Integer>() {

          @Override public Integer apply(Long aLong) {
            // Each tick is turned into remaining seconds, e.g. seconds 60 and tick 3 shows 56.
            return seconds - 1 - aLong.intValue();
          }
        })
        .take((long) seconds)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Integer>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Saved so the back handlers and onDestroy can cancel it. A new startCountdown call
            // overwrites it.
            disposable = d;
          }

          @Override
          public void onNext(Integer value) {
            showCountdown(value);
          }

          private void showCountdown(Integer value) {
            String secondText = String.format("倒计时(%ds)", value);
            mUserCheckPhoneBtnCheck.setText(secondText);
          }

          @Override
          public void onError(Throwable e) {
            // Errors are only logged. onComplete does not run then, so the button keeps its
            // waiting look and stays disabled.
            Logger.e(e);
          }

          @Override
          public void onComplete() {
            // Restores the send button's enabled state, colour, text and background, so another
            // code can be requested.
            mUserCheckPhoneBtnCheck.setEnabled(true);
            mUserCheckPhoneBtnCheck.setTextColor(getResources().getColor(R.color.white));
            mUserCheckPhoneBtnCheck.setText("获取验证码");
            mUserCheckPhoneBtnCheck.setBackgroundResource(R.drawable.user_btn_verify);

            if (disposable != null && !disposable.isDisposed()){
              disposable.dispose();
            }
          }
        });
  }

  @Override public void showError(String msg) {
    // Reuses the prompt view from the code-length check to show the server's message.
    mUserCheckPhoneTvPrompt.setText(msg);
    mUserCheckPhoneTvPrompt.setVisibility(View.VISIBLE);
  }

  @Override public void onLoginSuccess() {
    // The account manager is looked up through the router path and handles what follows a
    // successful login.
    MstAccountManager me = (MstAccountManager) Router.getInstance().build("/user/defaultProvider").navigation();
    me.loginSuccessCallback(this);
  }

  @Override
  protected void onDestroy() {
    // Disposed before super.onDestroy, so no pending tick touches views of the destroyed activity.
    if (disposable != null && !disposable.isDisposed()){
      disposable.dispose();
    }
    super.onDestroy();
  }
}
