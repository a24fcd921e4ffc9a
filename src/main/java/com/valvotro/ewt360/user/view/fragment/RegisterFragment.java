/*
 * Registers a user by phone number, SMS code and password. A shared watcher enables the get-code
 * button for an 11-character phone while no countdown runs. The same watcher enables the next
 * button once the code and password lengths also qualify. Get-code requests an SMS and, on
 * success, starts a 300-second countdown that keeps that button disabled. Next step submits the
 * three fields, and on success stores the account, user id and token, posts LOGIN_OK and notifies
 * the account manager. Error code 103 from either request opens a dialog that leads to the login
 * screen. The phone field is preset from the Phone argument each time the fragment is shown.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.SimpleTextWatcher;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.CountdownTicker;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.KeyboardUtils;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.MstAccountManager;
import com.valvotro.ewt360.user.R;
import com.valvotro.ewt360.user.view.activity.LoginActivity;
import com.valvotro.moses.annotation.AliasName;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName(value = "user_register_page")
public class RegisterFragment extends BaseFragment {
  @BindView(R.id.password)
  EditText mPswEditText;

  @BindView(R.id.phone_edit)
  EditText mPhoneEditText;

  @BindView(R.id.auth_code_edit)
  EditText mCodeEditText;

  @BindView(R.id.get_verify_code)
  TextView mButton;

  @BindView(R.id.next_step)
  TextView mNextBtn;

  /**
   * Created only after a code request succeeds; until then it is null, and the watcher treats null
   * as no countdown running.
   */
  private CountdownTicker countdownTimer;

  /**
   * Each request handle is kept so onDestroy can cancel any that are still in flight.
   */
  private Callback.Cancelable registerCall;

  private Callback.Cancelable sendCodeCall;

  private Callback.Cancelable pendingCall;

  MstAccountManager accountManager;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.user_fragment_register, container, false);
    mUnBinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mPhoneEditText.addTextChangedListener(inputWatcher);
    mCodeEditText.addTextChangedListener(inputWatcher);
    mPswEditText.addTextChangedListener(inputWatcher);

    // Resolved once per view creation through the router; the register success path depends on it
    // being set.
    accountManager = (MstAccountManager) Router.getInstance().build("/user/defaultProvider")
        .navigation();
  }

  @Override
  public void onResume() {
    super.onResume();
    CommonHelper.onPageStart(RegisterFragment.class.getSimpleName());
  }

  @Override
  protected void onShow() {
    super.onShow();
    // Reads the Phone argument on every show, so typed text is replaced by the preset value; it
    // throws if no arguments bundle was supplied.
    presetPhone = getArguments().getString("Phone");
    mPhoneEditText.setText(presetPhone);
    final Editable etext = mPhoneEditText.getText();
    // Moves the cursor to the end of the preset number so the user can continue typing or erasing.
    if (etext != null & etext instanceof Spannable) {
      Selection.setSelection((Spannable) etext, etext.length());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    CommonHelper.onPageEnd(RegisterFragment.class.getSimpleName());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (countdownTimer != null) {
      // Stopping the ticker here keeps onTick from writing to a button whose view has been
      // destroyed.
      countdownTimer.stop();
    }
  }

  @OnClick({ R.id.next_step, R.id.get_verify_code, R.id.register_protocol })
  public void onClick(final View view) {
    switch (view.getId()) {
    case R.id.next_step:
      EventTracker.logRegisterNextStep(getActivity());
      // Only the phone is validated here; code and password rely on the length gates in the
      // watcher that enables this button.
      if (!PhoneUtils.isValidPhone(mPhoneEditText.getText().toString())) {
        ToastUtils.showToastResId(getActivity(), R.string.tip_input_correct_tel);
      } else {
        KeyboardUtils.hideKeyboard(mPhoneEditText, getActivity());
        // The button is disabled while the request runs and re-enabled in the callback whenever
        // the activity still exists.
        view.setEnabled(false);
        MstApplication.isAppVisible = false;
        showDialog("");
        registerCall = accountAction.queryByThreeFields(mPhoneEditText.getText().toString(),
            mPswEditText.getText().toString(), mCodeEditText.getText().toString(),
            new ApiCallback(getActivity(), "UserId", "Token") {
              @Override
              public void onResult(boolean isSuccess, int ewtCode, String errMsg, String... args) {
                // Dismissed before the activity check, so the progress dialog closes even when the
                // rest of the callback is skipped.
                dismissDialog();
                if (getActivity() != null) {
                  view.setEnabled(true);
                  if (isSuccess) {
                    //保存登录帐号
                    AccountPrefs.setAccount(getActivity(), mPhoneEditText.getText().toString());
                    AccountStorage.saveUserId(getActivity(), args[0]);
                    AccountPrefs.setToken(getActivity(), args[1]);
                    EventBus.getDefault().post("", "LOGIN_OK");
                    accountManager.loginSuccessCallback(mActivity);
                    KeyboardUtils.hideKeyboard(mPhoneEditText, getActivity());
                    EventFacade.setUserId(args[0]);

                  } else {
                    // 103 means the number is already registered, and 104 means a wrong SMS code;
                    // 100 and any other code show the generic failure toast.
                    switch (ewtCode) {
                    case 103:
                      showHasRegisteredDialog();
                      break;
                    case 104:
                      ToastUtils.showToastResId(getActivity(), R.string.sms_code_error);
                      break;
                    case 100:
                      ToastUtils.showToastResId(getActivity(), R.string.register_fail);
                      break;
                    default:
                      ToastUtils.showToastResId(getActivity(), R.string.register_fail);
                    }
                  }
                }
              }
            });
      }
      break;
    case R.id.get_verify_code:
      EventTracker.logGetAuthentication(getActivity());
      if (!PhoneUtils.isValidPhone(mPhoneEditText.getText().toString())) {
        ToastUtils.showToastResId(getActivity(), R.string.tip_input_correct_tel);
      } else {
        mButton.setEnabled(false);
        showDialog("");
        sendCodeCall = accountAction.queryByName(mPhoneEditText.getText().toString(),
            new ApiCallback(getActivity()) {
              @Override
              public void onResult(boolean isSuccess, int ewtCode, String errMsg, String... args) {
                dismissDialog();
                if (getActivity() != null) {
                  mButton.setEnabled(true);
                  if (isSuccess) {
                    // Starts a 300-second countdown, which disables the button on each tick until
                    // onFinish re-enables it.
                    startCountdown(300, mButton);
                  } else {
                    // Known codes map to fixed messages; any other code tries to show the Msg
                    // field of the JSON error body.
                    switch (ewtCode) {
                    case 103:
                      showHasRegisteredDialog();
                      break;
                    case 102:
                      ToastUtils.showToastResId(getActivity(), R.string.phone_error);
                      break;
                    case 107:
                      ToastUtils.showToastResId(getActivity(), R.string.phone_too_often);
                      break;
                    case 108:
                      ToastUtils.showToastResId(getActivity(), R.string.sms_fail);
                      break;
                    default:
                      // If errMsg is not JSON, jsonObject stays null; the catch below absorbs the
                      // resulting failure and shows the generic SMS failure toast.
                      JSONObject jsonObject = null;
                      try {
                        jsonObject = new JSONObject(errMsg);
                      } catch (JSONException e) {
                        Logger.e(e);
                      }
                      try {
                        ToastUtils.showToast(getActivity(), jsonObject.getString("Msg"));
                      } catch (Exception ex) {
                        Logger.e(ex);
                        ToastUtils.showToastResId(getActivity(), R.string.sms_fail);
                      }
                      break;
                    }
                  }
                }
              }
            });
      }
      break;
    case R.id.register_protocol:
      // Opens the agreement page in the in-app web view; greenChannel is part of the router's call
      // chain for this route.
      Router.getInstance().build("/web/open_webview")
          .withString("url", "https://www.edu-portal.example/webview/Agreement").greenChannel()
          .navigation();
      break;
    default:
      break;
    }
  }

  private SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {

    @Override
    public void afterTextChanged(Editable s) {
      if (mPhoneEditText.getText().toString().length() == 11) {
        // Once the phone reaches 11 characters, the button is re-enabled only if no countdown is
        // running, so editing during a countdown cannot bypass the wait.
        if (countdownTimer == null || countdownTimer != null && !countdownTimer.isRunning()) {
          mButton.setEnabled(true);
        }

        // Requires exactly 6 code characters and at least 6 password characters; for example, a
        // 6-character code with a 5-character password keeps next disabled.
        if (mCodeEditText.getText().toString().length() == 6
            && mPswEditText.getText().toString().length() >= 6) {
          mNextBtn.setEnabled(true);
        } else {
          mNextBtn.setEnabled(false);
        }

      } else {
        // Any phone length other than 11 disables both buttons, regardless of the other fields.
        mButton.setEnabled(false);
        mNextBtn.setEnabled(false);
      }
    }
  };

  private String presetPhone = "";

  /**
   * Replaces any earlier ticker reference, so onDestroyView stops only the most recent one.
   */
  private void startCountdown(int limitSec, final TextView button) {
    countdownTimer = new CountdownTicker(limitSec, new CountdownTicker.TickListener() {
      @Override
      public void onTick(int countSeconds) {
        String waitingTime = getString(R.string.regist_waitting_time, countSeconds);
        SpannableStringBuilder spanText = new SpannableStringBuilder(waitingTime);
        // Colours the text from its start through the first "s". If the text begins "59s", indexOf
        // returns 2 and the span covers 0 to 3.
        spanText.setSpan(
            new ForegroundColorSpan(getResources().getColor(R.color.timer)),
            0, waitingTime.indexOf("s") + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(spanText);

        button.setEnabled(false);
      }

      @Override
      public void onFinish() {
        // Restores the original label and enables the button, regardless of the phone field's
        // current length.
        button.setText(getString(R.string.register_btn_sms_code_tip));
        button.setEnabled(true);
      }
    });
  }

  private void showHasRegisteredDialog() {
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the right button acts: it opens login in mode 1 and closes registration. Clicks on
        // other buttons do nothing here.
        if (v.getId() == R.id.dialog_right_btn) {
          LoginActivity.start(mActivity, 1);
          getActivity().finish();
        }
      }
    };

    Fragment fragment = CommonDialogFragment.newInstance(getActivity(), getString(R
            .string.has_registered),
        null, null, listener);
    // Allows the commit after state is saved, since this runs from async callbacks that can arrive
    // then.
    getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
  }

  @Override
  public void onDestroy() {

    // Each request is cancelled before super.onDestroy so no callback runs against a destroyed
    // fragment.
    if (sendCodeCall != null && !sendCodeCall.isCancelled()) {
      sendCodeCall.cancel();
    }

    if (registerCall != null && !registerCall.isCancelled()) {
      registerCall.cancel();
    }

    if (pendingCall != null && !pendingCall.isCancelled()) {
      pendingCall.cancel();
    }

    super.onDestroy();
  }
}
