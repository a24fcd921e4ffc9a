/*
 * Drives the sign-in screen in two steps that share presenter fields. signIn() fetches the
 * continuous sign-in status, stores the day count and credits, sets FlagHolder from isTodaySign
 * and finds the first unsigned day. loadSignInStatus() then submits the sign-in and builds its
 * result from those stored values. Calling loadSignInStatus before signIn has delivered leaves
 * those values at their default of zero.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.personalcenter.api.RetrofitClient;
import com.valvotro.ewt360.personalcenter.client.api.SignInApi;
import com.valvotro.ewt360.personalcenter.contract.SignInContract;
import com.valvotro.ewt360.personalcenter.model.ContinuousSignInBean;
import com.valvotro.ewt360.personalcenter.model.SignInBean;
import com.valvotro.ewt360.personalcenter.model.SignInBussiness;
import com.valvotro.ewt360.personalcenter.utils.FlagHolder;

import java.util.ArrayList;
import java.util.List;

public class SignInPresenter extends RxPresenter<SignInContract.SignInView> implements SignInContract.SignInPresenter {

    private SignInApi signInService = RetrofitClient.getInstance().getService();
    /**
     * Position in the converted day list of the first day not yet signed; it is set only when such
     * a day exists, so otherwise it keeps its earlier value.
     */
    private int unsignedDayIndex;
    /**
     * Days signed in a row as last reported, raised by one on each successful sign-in.
     */
    private int continuousDays;
    private int totalCredits;
    private int currentCredit;

    @Override
    public void signIn() {
        // The mini card type stored in AccountPrefs is the only request argument.
        int miniCardType = AccountPrefs.getMiniCardType(MstApplication.getInstance());
        addSubscribe(
                signInService.getContinuousSignIn(miniCardType)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ContinuousSignInBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<ContinuousSignInBean>() {
                    @Override
                    public void onNext(ContinuousSignInBean response) {
                        handleSignInStatus(response);
                    }

                    public void handleSignInStatus(ContinuousSignInBean data) {
                        // A null body is ignored, leaving the fields and the view unchanged.
                        if (data != null) {
                            continuousDays = data.signedDate;
                            totalCredits = data.totalCredits;
                            currentCredit = data.currentCredit;
                            FlagHolder.setFlag(data.isTodaySign);
                            // The conversion also updates unsignedDayIndex as a side effect,
                            // before the view is told.
                            List<SignInBussiness> signInBeans = convertSignDays(data.signDayList);
                            String totalHistory = String.format("我的学分：%d", totalCredits);
                            String days = String.format("已经连续签到%d天", continuousDays);
                            String credit = String.format("+%d", currentCredit);
                            mView.showSignInList(signInBeans, days, totalHistory, credit);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showSignInError(msg);
                    }
                })
        );
    }

    /**
     * 将源数据转换成接口列表使用的格式
     */
    private List<SignInBussiness> convertSignDays(List<ContinuousSignInBean.SignDay> weekDays) {
        // Initial capacity of 7 only; longer lists still grow.
        List<SignInBussiness> signInBeans = new ArrayList<>(7);
        // index works as a one-shot flag: it starts at 1 and drops to 0 at the first unsigned day,
        // so later unsigned days do not move unsignedDayIndex; with the days bright, bright, dark,
        // dark the index becomes 2.
        for (int i = 0, index = 1; i < weekDays.size(); i++) {
            SignInBussiness bussiness = new SignInBussiness();
            bussiness.setDate(weekDays.get(i).day);
            bussiness.setScore(weekDays.get(i).score);
            bussiness.setSigned(weekDays.get(i).isBright);
            signInBeans.add(bussiness);

            if (index == 1 && !bussiness.isSigned()) {
                unsignedDayIndex = i;
                index = 0;
            }
        }
        return signInBeans;
    }

    @Override
    public void loadSignInStatus() {
        // Submits the sign-in with the fixed argument 2 and, on success, reports the result from
        // the stored fields.
        addSubscribe(
                signInService.signIn(2).compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SignInBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<SignInBean>() {
                    @Override
                    public void onNext(SignInBean signInBean) {
                        handleSignIn(signInBean);
                    }

                    public void handleSignIn(SignInBean signInBean) {
                        if (signInBean != null) {
                            String totalHistory = String.format("我的学分：%d", signInBean.totalValue);
                            // The streak is raised locally from the value stored by signIn, for
                            // example 3 becomes 4, without a new status request.
                            continuousDays ++;
                            String days = String.format("已经连续签到%d天", continuousDays);
                            // The credit shown is currentCredit from the earlier status, while the
                            // total comes from this response's totalValue.
                            String credit = String.format("+%d学分", currentCredit);
                            FlagHolder.setFlag(true);
                            mView.showSignInResult(credit, totalHistory, days, unsignedDayIndex);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showSignInError(msg);
                    }
                })
        );
    }
}
