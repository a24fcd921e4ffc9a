/*
 * Lists subjects from the cached SubjectIndex and sends one subject check to the server.
 * loadSubjects makes no request: it reads SubjectIndexCache and passes subjectlist to the view.
 * checkSubject signs the subject id, calls the API and, on success, stores the response's info in
 * SubjectGroupCache before telling the view. This order means that after showSubjectEmpty,
 * MyAnalogSelectionSectionResultPresenter can load the new group from that cache.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.SubjectListContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.Checksubject;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.presenter.cache.SubjectGroupCache;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;

public class MyAnalogSelectionSectionPresenter extends RxPresenter<SubjectListContract.View2> implements SubjectListContract.Presenter {
    CareerApi careerApi;
    Context context;
    SubjectIndexCache indexCache;
    SubjectGroupCache groupCache;

    public MyAnalogSelectionSectionPresenter(Context context) {
        this.context = context;
        indexCache = new SubjectIndexCache();
        careerApi = ServiceFactory.getCareerService();
        groupCache = new SubjectGroupCache();
    }

    /**
     * Synchronous and cache-only; it depends on a SubjectIndex having been saved earlier.
     */
    public void loadSubjects() {
        SubjectIndex subjectIndex = indexCache.load(context);
        mView.showSubjectItems(subjectIndex.subjectlist);
    }

    public void checkSubject(String subjectId) {
        String sign = SignUtils.signParams(subjectId);
        addSubscribe(careerApi.checkSubject(sign, subjectId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<Checksubject>() {
                    @Override
                    public void onNext(Checksubject o) {
                        // The cache is written before the view is told, so a screen opened from
                        // showSubjectEmpty reads the fresh group.
                        groupCache.save(context, o.info);
                        mView.showSubjectEmpty();
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        // Failures go to the view with their code and message, and nothing is
                        // cached.
                        mView.showSubjectItemState(errCode, errMsg);
                    }
                }));
    }
}
