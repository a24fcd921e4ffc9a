/*
 * Saves and reloads the user's subject preference through two signed requests.
 * saveSubjectPreference posts the codes and the detail, signed over the same two values, and on
 * success triggers a fresh fetch rather than reusing the saved input. Loading and refreshing both
 * go through requestPreference, each with its own observer. Both observers write the result to
 * SelectSubjectPreferenceCache. Then loadPreference shows the preference, while the refresh after
 * a save only tells the view to reset. Save failures go to showPreferenceItem and fetch failures
 * go to showError.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.SubjectPreferenceContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.SelectSubjectPreference;
import com.valvotro.ewt360.career.presenter.cache.SelectSubjectPreferenceCache;

public class CareerSelectSubjectPreferencePresenter extends RxPresenter<SubjectPreferenceContract.View2> implements
        SubjectPreferenceContract.Presenter {
    /**
     * Used only as the cache context when fetched preferences are stored.
     */
    Context context;

    public CareerSelectSubjectPreferencePresenter(Context context) {
        this.context = context;
    }

    public void saveSubjectPreference(String subjectCodes, String subjectDetail) {
        addSubscribe(ServiceFactory.getCareerService()
                .setEnjoy(subjectCodes, subjectDetail, SignUtils.signParams(subjectCodes, subjectDetail))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        handleSaved(s);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showPreferenceItem(code, msg);
                    }

                    public void handleSaved(String s) {
                        //再去获取更新
                        refreshPreference();
                    }
                }));
    }

    public void loadPreference() {
        requestPreference(new ErrorObserver<SelectSubjectPreference>() {
            @Override
            public void onNext(SelectSubjectPreference selectSubjectPreference) {
                handlePreference(selectSubjectPreference);
            }

            @Override
            public void onApiError(int code, String msg) {
                mView.showError(code, msg);
            }

            public void handlePreference(SelectSubjectPreference selectSubjectPreference) {
                //保存并显示喜爱列表
                SelectSubjectPreferenceCache.save(context, selectSubjectPreference);
                mView.showSubjectPreference(selectSubjectPreference);
            }
        });
    }

    /**
     * Runs only after a successful save. It makes the same request as loadPreference but ends in
     * showPreferenceReset instead of showing the preference.
     */
    private void refreshPreference() {
        requestPreference(new ErrorObserver<SelectSubjectPreference>() {
            @Override
            public void onNext(SelectSubjectPreference selectSubjectPreference) {
                handlePreference(selectSubjectPreference);
            }

            @Override
            public void onApiError(int code, String msg) {
                mView.showError(code, msg);
            }

            public void handlePreference(SelectSubjectPreference selectSubjectPreference) {
                //保存缓存并showPreferenceReset
                SelectSubjectPreferenceCache.save(context, selectSubjectPreference);
                mView.showPreferenceReset();
            }
        });
    }

    /**
     * Shared fetch: the caller's observer decides what happens with the result, and the
     * subscription is added through addSubscribe like every other request here.
     */
    private void requestPreference(ErrorObserver<SelectSubjectPreference> selectSubjectPreferenceImpl) {
        addSubscribe(ServiceFactory.getCareerService()
                .getEnjoy(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<SelectSubjectPreference>unwrapResponse())
                .subscribeWith(selectSubjectPreferenceImpl));
    }
}
