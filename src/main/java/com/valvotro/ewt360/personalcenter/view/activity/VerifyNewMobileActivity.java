/*
 * Handles step two of the phone change: the user enters a new number, requests a code and submits
 * both. The mode comes from the "SubmitParam" extra. With it, the page is in audit mode: the code
 * request passes 3 and Next submits the step-one param filled with number and code. Without it,
 * the request passes 2 and Next calls submitAuditByCode. The presenter answers through the view
 * methods: showSubmitLoading starts a 60-second resend countdown, two success callbacks open a
 * completion page, post VERIFY_MOBILE_SUCCESS and finish, and every message appears in the mobile
 * tip. countdownDisposable is shared by the countdown and the exit paths that stop it.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.contract.AuditContract;
import com.valvotro.ewt360.personalcenter.model.SubmitAuditParam;
import com.valvotro.ewt360.personalcenter.presenter.AccountBindPresenter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

@AliasName("person_center_verify_new_mobile_page")
public class VerifyNewMobileActivity extends BasePresenterActivity<AuditContract.AuditPresenter> implements AuditContract.AuditView {
    @BindView(R.id.user_new_ed_mobile)
    EditText edMobile;
    @BindView(R.id.user_new_ed_code)
    EditText edCode;
    @BindView(R.viewid.user_new_btn_get_code)
    Button btnGetCode;
    @BindView(R.id.user_new_tv_code_tip)
    TextView tvCodeError;
    @BindView(R.id.user_new_tv_mobile_tip)
    TextView tvMobileError;
    @BindView(R.viewid.user_new_btn_next)
    Button btnNext;
    @BindView(com.valvotro.ewt360.personalcenter.R.id.title)
    TextView tvTitle;
    @BindView(R.id.user_modify_tv_bind_mobile_tip)
    LinearLayout llTip;

    /**
     * Set in onSubscribe; disposed by the back view, onBackPressed and onDestroy so no tick
     * reaches a finished page.
     */
    private Disposable countdownDisposable;
    /**
     * Never changed; the label starts at 60 and the ticks count 59 down to 0.
     */
    private int countdownSeconds = 60;
    /**
     * Null when no "SubmitParam" extra was passed; non-null selects audit mode throughout the
     * page.
     */
    private SubmitAuditParam auditParam;

    /**
     * Both flags start true, so Next stays disabled until both fields hold text.
     */
    private boolean mobileEmpty = true;
    private boolean codeEmpty = true;

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_activity_verify_new_mobile;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AccountBindPresenter();
    }

    @Override
    protected void initEventAndData() {
        auditParam = (SubmitAuditParam) getIntent().getSerializableExtra("SubmitParam");

        initViews();
    }

    private void initViews() {
        tvTitle.setText("修改手机号(2/3)");
        // The bind tip is shown only in audit mode.
        if (auditParam != null) {
            llTip.setVisibility(View.VISIBLE);
        }
        edMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number hides the previous message.
                tvMobileError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is tracked; format is checked when a code is requested.
                mobileEmpty = s.length() <= 0;
                updateNextButton();
            }
        });

        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the code hides tvMobileError too, which is where showMobileError puts
                // every message.
                tvMobileError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                codeEmpty = s.length() <= 0;
                updateNextButton();
            }
        });
    }

    @OnClick({2131755191, 2131755782, 2131755785})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.valvotro.ewt360.personalcenter.R.viewid.back) {
            // Stops the countdown before leaving through the title-bar back view.
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
            }
            finish();
        } else if (id == com.valvotro.ewt360.personalcenter.R.viewid.user_new_btn_get_code) {
            String mobile = edMobile.getText().toString();
            // Checks run in order: format first, then whether the number equals the stored one,
            // and only then the request.
            if (!PhoneUtils.isValidPhone(mobile)) {
                showMobileError(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_modify_mobile_error_tip));
            } else if (mobile.equals(AccountPrefs.getTel(this))) {
                showMobileError("手机号不能与之前重复");
            } else {
                showLoadingDialog("");
                // The second argument differs by mode: 3 in audit mode, 2 otherwise.
                if (auditParam != null) {
                    mPresenter.submitAuditById(4, 3, mobile);
                } else {
                    mPresenter.submitAuditById(4, 2, mobile);
                }
            }
        } else if (id == com.valvotro.ewt360.personalcenter.R.viewid.user_new_btn_next) {
            String mobile = edMobile.getText().toString();
            String code = edCode.getText().toString();
            // No format check here; Next is only enabled when both fields are non-empty.
            showLoadingDialog("");
            if (auditParam != null) {
                // Completes the step-one param with the new number, the code and message type 4
                // before submitting it.
                auditParam.mobile = mobile;
                auditParam.code = code;
                auditParam.messageType = 4;
                mPresenter.submitAudit(auditParam);
            } else {
                mPresenter.submitAuditByCode(code, 4, mobile);
            }
        }
    }

    @Override
    public void showSubmitLoading() {
        dismissLoadingDialog();
        // The button stays disabled until onComplete, so a second request cannot start while a
        // countdown runs.
        btnGetCode.setEnabled(false);
        btnGetCode.setTextColor(getResources().getColor(com.valvotro.ewt360.personalcenter.R.color.color_999999));
        btnGetCode.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_btn_verify_wait);
        // Shows 60 before the first tick arrives.
        btnGetCode.setText(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_time_left, countdownSeconds));
        // interval emits 0, 1, 2 and so on, one per second, starting after one second, and
        // take(60) stops after the 60th. The screen shows 60, then 59 after one second, and so on
        // to 0 after 60 seconds, when onComplete restores the button. Ticks are produced on the io
        // scheduler and observed on the main thread for the UI writes.
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take(60L)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) {
                        // Tick 0 gives 59 and tick 5 gives 54.
                        return countdownSeconds - 1 - aLong.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle lets the exit paths cancel the remaining ticks.
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showCountdown(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only logged, and the button keeps its waiting state.
                        Logger.e(e);
                    }

                    @Override
                    public void onComplete() {
                        // Restores the enabled look and the "get code" text after the last tick.
                        btnGetCode.setEnabled(true);
                        btnGetCode.setText(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_modify_code_get_tip));
                        btnGetCode.setTextColor(getResources().getColor(com.valvotro.ewt360.personalcenter.R.color.white));
                        btnGetCode.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_btn_verify);
                    }

                    private void showCountdown(Integer count) {
                        btnGetCode.setText(getString(com.valvotro.ewt360.personalcenter.R.string.personalcenter_time_left, count));
                    }
                });
    }

    @Override
    public void showSubmitSuccess(String msg) {
        dismissLoadingDialog();
        // The success text also goes into the mobile tip view.
        showMobileError(msg);
    }

    @Override
    public void showSubmitError(String msg) {
        dismissLoadingDialog();
        showMobileError(msg);
    }

    @Override
    public void hideSubmitLoading() {
        dismissLoadingDialog();
        // Opens the direct-mode completion page. Posting the event closes VerifyInfoActivity if it
        // is open, and finish removes this step, so back from the completion page skips both.
        navigateTo(VerifyMobileSuccessActivity.class);
        EventBus.getDefault().post("", "VERIFY_MOBILE_SUCCESS");
        finish();
    }

    @Override
    public void showAuditPassed() {
        dismissLoadingDialog();
        // Same sequence as hideSubmitLoading, but it opens the audit-mode completion page.
        navigateTo(VerifyMobileCommitSuccessActivity.class);
        EventBus.getDefault().post("", "VERIFY_MOBILE_SUCCESS");
        finish();
    }

    @Override
    public void showAuditFailed(String msg) {
        dismissLoadingDialog();
        showMobileError(msg);
    }

    @Override
    public void showLoading(String msg) {
        // 没有实际含义
    }

    @Override
    public void showError(int code, String msg) {
        // 没有实际含义
    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown before the default back handling finishes the page.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The success paths finish this page too; no tick outlives it.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    private void navigateTo(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * The single place for every message, including code errors, audit failures and success text.
     */
    private void showMobileError(String msg) {
        tvMobileError.setText(msg);
        tvMobileError.setVisibility(View.VISIBLE);
    }

    private void updateNextButton() {
        // Next is enabled only when both the number and the code are non-empty.
        if (!codeEmpty && !mobileEmpty) {
            btnNext.setEnabled(true);
            btnNext.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_btn_login_enable);
        } else {
            btnNext.setEnabled(false);
            btnNext.setBackgroundResource(com.valvotro.ewt360.personalcenter.R.drawable.personalcenter_btn_login_not_enable);
        }
    }
}
