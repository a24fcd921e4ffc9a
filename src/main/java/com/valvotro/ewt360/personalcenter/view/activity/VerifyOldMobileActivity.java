/*
 * This is the first step of changing the account's phone number. The page shows the stored number,
 * lets the user request a verification code and check it, and opens the audit flow, all through
 * AccountVerifyPresenter. The view methods are callbacks from that presenter. startCountdown locks
 * the get-code button for a timed wait, hideLoading opens VerifyNewMobileActivity, showPending
 * opens VerifyInfoActivity, and the error callbacks put the message in the tip text or a toast.
 * The countdown's Disposable is shared by onClick, onBackPressed and onDestroy, so ticks stop when
 * the page leaves. A VERIFY_MOBILE_SUCCESS event closes the page.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.contract.AuditStatusContract;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.simple.eventbus.Subscriber;

@AliasName("person_center_verify_old_mobile_page")
public class VerifyOldMobileActivity extends BasePresenterActivity<AuditStatusContract.AuditStatusPresenter> implements AuditStatusContract.AuditStatusView {

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(com.valvotro.ewt360.R.id.user_old_tv_mobile)
    TextView tvMobile;
    @BindView(com.valvotro.ewt360.R.viewid.user_old_btn_next)
    Button btnNext;
    @BindView(com.valvotro.ewt360.R.viewid.user_old_btn_get_code)
    Button btnGetCode;
    @BindView(com.valvotro.ewt360.R.id.user_old_ed_verify_code)
    EditText edVerifyCode;
    @BindView(com.valvotro.ewt360.R.viewid.user_old_tv_change_mobile)
    TextView tvChangMobile;
    @BindView(com.valvotro.ewt360.R.id.user_old_verify_tip)
    TextView tvErrorTip;

    /**
     * This value is read once from AccountPrefs in initViews, then both displayed and sent with
     * the code request.
     */
    private String mobile;
    // 当前界面的验证码倒计时最大值
    private int countdownSeconds = 60;
    /**
     * This is assigned in onSubscribe and stays null until the first countdown starts. A later
     * countdown overwrites it with the new subscription.
     */
    private Disposable disposable;

    @Override
    protected int getLayout() {
        return R.layout.personalcenter_activity_verify_old_mobile;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new com.valvotro.ewt360.personalcenter.presenter.AccountVerifyPresenter();
    }

    @Override
    protected void initEventAndData() {
        initViews();
    }

    private void initViews() {
        tvTitle.setText("\u4fee\u6539\u624b\u673a\u53f7(1/3)");
        mobile = AccountPrefs.getTel(this);
        tvMobile.setText(mobile);

        edVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Hides a previous code or warning message as soon as the user edits the code
                // again.
                if (tvErrorTip.isShown()) {
                    tvErrorTip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next is enabled only at exactly 6 characters. For example, 5 or 7 characters
                // leave it disabled, and the enabled state and background always change together.
                if (editable.length() == 6) {
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundResource(R.drawable.personalcenter_btn_login_enable);

                } else {
                    btnNext.setEnabled(false);
                    btnNext.setBackgroundResource(R.drawable.personalcenter_btn_login_not_enable);
                }
            }
        });
    }


    @OnClick({2131755788, 2131755790, 2131755791})
    public void onClick(View v) {
        // Each network branch opens a loading dialog that the presenter's answering view callback
        // is expected to dismiss.
        int id = v.getId();
        if (id == R.viewid.user_old_btn_get_code) { // 获取验证码
            showLoadingDialog("");
            mPresenter.submitStatus(3, 1, mobile);

        } else if (id == R.viewid.user_old_btn_next) {   // 下一步
            String verifyCode = edVerifyCode.getText().toString();
            showLoadingDialog("");
            // The code is sent exactly as typed. Because of the watcher above, this branch can
            // normally be reached only with 6 characters.
            mPresenter.submitStatusByCode(verifyCode, 3);

        } else if (id == R.viewid.user_old_tv_change_mobile) { // 换绑手机号
            showLoadingDialog("");
            mPresenter.loadAuditStatus();

        } else if (id == R.id.back) {
            // Stops the countdown before leaving, so no tick updates a button on a finished page.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            finish();
        }
    }

    private void startPage(Class<?> className) {
        Intent intent = new Intent(this, className);
        startActivity(intent);
    }

    /**
     * Received through org.simple.eventbus. The tag must match the one the sender posts with, and
     * the passed number is ignored.
     */
    @Subscriber(tag = "VERIFY_MOBILE_SUCCESS")
    public void finishCurrentPage(String netMobile) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // However the page closes (title back, event, swipe), no tick outlives it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }


    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void startCountdown() {
        dismissLoadingDialog();

        // Disabling the button keeps the user from requesting another code until onComplete
        // re-enables it.
        btnGetCode.setEnabled(false);

        btnGetCode.setTextColor(getResources().getColor(R.color.color_999999));
        btnGetCode.setBackgroundResource(R.drawable.personalcenter_btn_verify_wait);
        btnGetCode.setText(getString(R.string.personalcenter_time_left, countdownSeconds));
        // 每秒发出一次，共 60 次，换算成剩余秒数后在主线程刷新按钮
        Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).take(60L).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long aLong) {
                // Turns the tick index into seconds left. With 60, tick 0 shows 59 and tick 59
                // shows 0, right before the reset.
                return countdownSeconds - 1 - aLong.intValue();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is stored where the back handlers and onDestroy can dispose it.
                disposable = d;
            }

            @Override
            public void onNext(Object o) {
                updateCountdown((Integer) o);
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e);

            }

            @Override
            public void onComplete() {
                // Puts the button back in the state it had before startCountdown: enabled, with
                // the get-code text, white text and the normal background.
                btnGetCode.setEnabled(true);
                btnGetCode.setText(getString(R.string.personalcenter_modify_code_get_tip));
                btnGetCode.setTextColor(getResources().getColor(R.color.white));
                btnGetCode.setBackgroundResource(R.drawable.personalcenter_btn_verify);
            }

            public void updateCountdown(Integer time) {
                btnGetCode.setText(getString(R.string.personalcenter_time_left, time));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // onDestroy disposes again, and the isDisposed check makes the second call do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onBackPressed();
    }

    @Override
    public void showPending() {
        dismissLoadingDialog();
        // Opens the audit page while this page stays on the back stack.
        startPage(VerifyInfoActivity.class);
    }

    @Override
    public void showError(int code, String msg) {
    }

    @Override
    public void showCodeError(String msg) {
        dismissLoadingDialog();
        // The tip is hidden again by the text watcher on the user's next edit.
        tvErrorTip.setVisibility(View.VISIBLE);
        tvErrorTip.setText(msg);
    }

    @Override
    public void showRejected(String msg) {
        dismissLoadingDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWarning(String msg) {
        dismissLoadingDialog();
        // This uses the same tip as showCodeError, so the two kinds of message replace each other.
        tvErrorTip.setVisibility(View.VISIBLE);
        tvErrorTip.setText(msg);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
        // This page stays open underneath, and the VERIFY_MOBILE_SUCCESS subscriber later finishes
        // it.
        startPage(VerifyNewMobileActivity.class);
    }


}
