/*
 * A screen with no presenter, shown after a successful recharge. The button shows a countdown
 * label, and the screen closes itself when the countdown completes. Tapping the button or the
 * title-bar back view closes it earlier. The countdown is an RxJava interval whose values are
 * mapped to the seconds remaining and delivered on the main thread.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.NoticeView;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 充值成功界面
 */
@AliasName("eroom_ebalance_recharge_success_page")
public class EBalanceRechargeSuccessActivity extends BasePresenterActivity<Object> implements View.OnClickListener, NoticeView {

    @BindView(R.id.ebalance_recharge_success_tv_money)
    TextView mTVMoney;
    @BindView(R.id.ebalance_recharge_success_btn_back)
    Button mBtnBack;
    @BindView(R.id.title)
    TextView mTVTitle;
    @BindView(R.id.back)
    TextView mTVTitleBack;

    public static void start(Context context, String money) {
        Intent intent = new Intent(context, EBalanceRechargeSuccessActivity.class);
        intent.putExtra("ebalance", money);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_ebalance_recharge_success;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        initViews();
        startCountdown();
    }

    private void startCountdown() {
        // The interval emits 0, 1, 2, … once a second. The map turns these into 5, 4, 3, 2, 1, 0,
        // and take(6) stops after the sixth value, about six seconds after the subscription
        // starts.
        Observable.interval(1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return 5 - aLong.intValue();
                    }
                })
                .take(6) // 6 次
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        showCountdown((Integer) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Completion happens right after the 0 label is shown, and that is what closes
                    // the screen when the user has not tapped anything.
                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
    }

    private void initViews() {
        String money = getIntent().getStringExtra("ebalance");
        money = String.format("", money);
        mTVMoney.setText(money);
        mTVTitle.setText("");
        // This initial label matches the first countdown value of 5, which arrives one second
        // later.
        mBtnBack.setText("5秒后返回直播间");
        mBtnBack.setOnClickListener(this);
        mTVTitleBack.setOnClickListener(this);
    }

    /**
     * Both registered views share this handler and close the screen without checking which one was
     * tapped.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    public void showCountdown(Integer value) {
        mBtnBack.setText(String.format("%d秒后返回直播间", value));
    }
}
