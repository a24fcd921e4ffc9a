/*
 * Shows the daily sign-in page: either a no-network panel or the content panel, which holds a
 * horizontal list of sign-in days, the user's score and a sign-in button. On start it checks
 * connectivity and, when online, builds the list and calls the presenter's signIn. Results come
 * back through the SignInView methods. Tapping the button disables it and asks the presenter for
 * the sign-in status. A successful result runs a three-tick countdown that shows a score popup and
 * then updates the score, date, list cell and button. onDestroy dismisses the popup and disposes
 * the countdown.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.R2;
import com.valvotro.ewt360.personalcenter.contract.SignInContract;
import com.valvotro.ewt360.personalcenter.adapter.SignInRecyclerViewAdapter;
import com.valvotro.ewt360.personalcenter.utils.FlagHolder;
import com.valvotro.ewt360.personalcenter.model.SignInBussiness;
import com.valvotro.ewt360.personalcenter.presenter.SignInPresenter;
import com.valvotro.ewt360.personalcenter.widget.CustomPopWindow;
import com.valvotro.moses.annotation.AliasName;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The route path lets this page be opened through ARouter by path, as well as through start().
 */
@AliasName("person_center_sign_page")
@Route(path = "/common/sign_in")
public class SignInActivity extends BasePresenterActivity<SignInContract.SignInPresenter> implements SignInContract.SignInView {

    @BindView(R2.id.back)
    TextView mTvTitleBack;
    @BindView(R2.id.title)
    TextView mTvTitle;
    @BindView(R2.id.sign_in_iv)
    ImageView mIvAnimator;
    @BindView(R2.id.sign_in_tv)
    TextView mTvAnimatorSignIn;
    @BindView(R2.id.sign_in_tv_numb)
    TextView mTvAnimatorNumb;
    @BindView(R2.id.sign_in_tv_score)
    TextView mTvMyScore;
    @BindView(R2.id.user_sign_in_tv_date)
    TextView mTvContinuousDate;
    @BindView(R2.id.user_sign_in_rv)
    RecyclerView mRvContent;
    @BindView(R2.id.user_sign_in_linearlayout)
    LinearLayout mLlNet;
    @BindView(R2.id.user_sign_in_no_net)
    LinearLayout mLlNoNet;
    /**
     * Created only in initRecyclerView, on the online path. showSignInList and the countdown's
     * onComplete use it, so they rely on that path having run.
     */
    SignInRecyclerViewAdapter adapter;
    /**
     * Holds the latest score popup. It is replaced on every startCountdown and dismissed in
     * onDestroy.
     */
    CustomPopWindow popWindow;
    /**
     * Handle of the running countdown, kept so onDestroy can stop its callbacks. A newer countdown
     * overwrites the handle of an earlier one.
     */
    private Disposable mCountdownDisposable;


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SignInActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.personalcenter_activity_sign_in;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SignInPresenter();

    }

    /**
     * Also serves as the reload handler. Each reload tap repeats the connectivity check and, when
     * online, builds a new adapter and calls signIn again.
     */
    @Override
    protected void initEventAndData() {
        if (!CommonHelper.isOnline(this)) {
            showNoNetwork();
        } else {
            showNetContent();
            initTitle();
            mPresenter.signIn();
        }
    }

    /**
     * 无网络显示UI
     */
    private void showNoNetwork() {
        mLlNoNet.setVisibility(View.VISIBLE);
        mLlNet.setVisibility(View.GONE);

    }

    /**
     * 有网络显示UI
     */

    private void showNetContent() {
        mLlNoNet.setVisibility(View.GONE);
        mLlNet.setVisibility(View.VISIBLE);
    }

    /**
     * Besides setting the title, this creates the list adapter, so it must run before any
     * showSignInList call.
     */
    private void initTitle() {
        mTvTitle.setText("签到");
        initRecyclerView();
    }

    @OnClick({R2.id.back, R2.id.sign_in_iv, R2.id.user_sign_in_btn_reload})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.sign_in_iv) {
            // A request starts only while FlagHolder.getFlag() returns false. The button is
            // re-enabled either in the countdown's onComplete or in showSignInError.
            if (!FlagHolder.getFlag()) {//直接调签到接口
                mIvAnimator.setEnabled(false);//防止用户偷偷摸摸双击
                mPresenter.loadSignInStatus();
            }
        } else if (view.getId() == R.id.user_sign_in_btn_reload) {
            initEventAndData();
        }
    }

    /**
     * Dismissing the popup and disposing the countdown before super.onDestroy stops any later tick
     * or completion from touching views.
     */
    @Override
    protected void onDestroy() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
        if (mCountdownDisposable != null) {
            mCountdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String message) {

    }

    /*
    更新signed状态
     */
    private void showSignedState(String state) {
        // Switches the button to its signed look: signed background, hidden count, 14sp label
        // pushed 55dp down, and a tick drawable above the text with 3dp padding. The state
        // argument is 已签到 when the list already reports signed, or 签到成功 after a fresh sign-in.
        mIvAnimator.setBackgroundResource(R.drawable.personalcenter_sign_in_bg);
        mTvAnimatorNumb.setVisibility(View.GONE);
        mTvAnimatorSignIn.setText(state);
        mTvAnimatorSignIn.setTextSize(14f);

        // The cast assumes the label's parent is a RelativeLayout; any other parent would throw
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvAnimatorSignIn.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtils.dipToPx(mContext, 55.0F), 0, 0);
        mTvAnimatorSignIn.setLayoutParams(layoutParams);

        Drawable drawable = getResources().getDrawable(R.drawable.personalcenter_sign_in_gou);
        mTvAnimatorSignIn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        mTvAnimatorSignIn.setCompoundDrawablePadding(DisplayUtils.dipToPx(mContext, 3.0F));
    }

    @Override
    public void showError(int errorType, String state) {
    }

    /**
     * 初始化RecyclerView所需要的布局
     */
    private void initRecyclerView() {
        // Items scroll horizontally. A new adapter is built on every call, so a reload starts from
        // a fresh adapter.
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvContent.setLayoutManager(linearLayoutManager);
        adapter = new SignInRecyclerViewAdapter(mContext);
        mRvContent.setAdapter(adapter);
    }

    /**
     * Fills in the streak date, score and total count, then hands the days to the adapter. The
     * button's look follows FlagHolder's flag, not the list contents.
     */
    @Override
    public void showSignInList(List<SignInBussiness> states, String date, String avgScore, String totalSignInNumber) {
        mTvContinuousDate.setText(date);
        mTvMyScore.setText(avgScore);
        mTvAnimatorNumb.setText(totalSignInNumber);

        adapter.addAll(states);
        adapter.notifyDataSetChanged();//立即刷新
        // When the flag is set the signed look is shown. Otherwise the button gets the unsigned
        // background and the plain label 签到.
        if (FlagHolder.getFlag()) {
            showSignedState("已签到");
        } else {
            mIvAnimator.setBackgroundResource(R.drawable.personalcenter_sign_in_not_bg);
            mTvAnimatorSignIn.setText("签到");
        }
    }

    @Override
    public void showSignInSuccess(String tips) {
        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the result after a countdown of duration 2. position is the list cell that gets
     * marked signed.
     */
    @Override
    public void showSignInResult(String todayScore, String totoalScore, String totalDate, int position) {
        startCountdown(todayScore, totoalScore, totalDate, position, 2);
    }

    /**
     * interval emits 0, 1, 2 at one-second steps, and map turns them into 2, 1, 0. take(duration +
     * 1) stops after three values, so with duration 2 the popup is shown on three ticks and
     * onComplete runs about three seconds after subscribing.
     */
    private void startCountdown(final String todayScore, final String totoalScore, final String totalDate, final int position, final int duration) {
        popWindow = createPopWindow(todayScore);
        Observable.interval(1L, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long value) {
                        return duration - value.intValue();
                    }
                })
                .take((long) (duration + 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel the countdown.
                        mCountdownDisposable = d;
                    }

                    @Override
                    public void onNext(Integer value) {
                        onTick(value);
                    }

                    // The remaining-seconds value is unused. Each tick shows the popup below the
                    // sign-in label, offset by -20 and 60 pixels, and skips this once the activity
                    // is finishing.
                    public void onTick(Integer second) {
                        if (!isFinishing()) {
                            popWindow.showAsDropDown(mTvAnimatorSignIn, -20, 60);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.orhanobut.logger.Logger.e(e);
                    }

                    @Override
                    public void onComplete() {
                        // Applies the result: dismisses the popup, re-enables the button, shows
                        // the new total score and streak date, marks the cell at position signed
                        // and refreshes only that cell, then switches the button to 签到成功.
                        if (popWindow != null && !isFinishing()) {
                            popWindow.dismiss();
                        }
                        mIvAnimator.setEnabled(true);
                        mTvMyScore.setText(totoalScore);
                        mTvContinuousDate.setText(totalDate);
                        adapter.markSigned(position);
                        adapter.notifyItemChanged(position);
                        showSignedState("签到成功");
                    }
                });
    }

    @Override
    public void showSignInError(String tips) {
        // Re-enabling the button lets the user tap again after a failed request; tips is shown as
        // a short toast.
        mIvAnimator.setEnabled(true);
        Toast.makeText(mContext, tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * 创建显示本次得分的弹窗
     */
    private CustomPopWindow createPopWindow(String score) {
        // Inflated with a null parent, so the layout params on the popup layout's root are not
        // applied.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.personalcenter_pop_sign_in, null);
        TextView textView = (TextView) contentView.findViewById(R.id.user_tv_pop);
        textView.setText(score);
        //创建PopWindow
        return new CustomPopWindow.PopupWindowBuilder(mContext)
                .setContentView(contentView)
                .build();
    }
}
