/*
 * Loads subject groups and adds or removes them as favorites on the server, keeping the cached
 * SubjectIndex group count and the in-memory group list in step. The constructor reads the
 * SubjectIndex from SubjectIndexCache once, and loadSubjectGroups stores the fetched
 * Subjectgroupdata in groupData. Favorites are added with operation "1" and removed with "2", and
 * each request is signed by SignUtils over the same values it sends. On success, updateFavorite
 * changes the count by one, saves the index and marks the matching group. updateFavorite walks
 * groupData.grouplist, so loadSubjectGroups must have succeeded before a favorite change does.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.contract.SubjectGroupContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.KemuGroup;
import com.valvotro.ewt360.career.model.PortfolioInfoResult;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.model.Subjectgroupdata;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;

public class ConformedPortfolioPresenter extends RxPresenter<SubjectGroupContract.View2> implements SubjectGroupContract.Presenter {

    CareerApi careerApi;
    Context context;
    SubjectIndex subjectIndex;
    SubjectIndexCache indexCache;

    public ConformedPortfolioPresenter(Context context) {
        this.context = context;
        careerApi = ServiceFactory.getCareerService();
        indexCache = new SubjectIndexCache();
        subjectIndex = indexCache.load(context);
    }

    /**
     * Set only by loadSubjectGroups. updateFavorite changes its items in place, so the object
     * already handed to showSubjectGroupData carries the new favorite flags.
     */
    private Subjectgroupdata groupData;

    public void loadSubjectGroups() {
        String sign2 = SignUtils.signParams();
        addSubscribe(careerApi.getSubjectGroupData(sign2)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<Subjectgroupdata>() {
                    @Override
                    public void onNext(Subjectgroupdata subjectgroupdata) {
                        groupData = subjectgroupdata;
                        // The data is shown first, and the empty-state call follows when grouplist
                        // is null or empty, so both view calls can happen for one response.
                        mView.showSubjectGroupData(subjectgroupdata);
                        if (subjectgroupdata.grouplist == null || subjectgroupdata.grouplist.size() == 0) {
                            mView.showGroupEmpty();
                        }
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        mView.showError(errCode, errMsg);
                    }
                }));
    }

    /**
     * The signature covers kemuid and the operation "1", matching the arguments sent.
     */
    public void addFavorite(final String kemuid) {
        String sign = SignUtils.signParams(kemuid, "1");
        addSubscribe(careerApi.operateFavorite(sign, "1", kemuid)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<PortfolioInfoResult>() {
                    @Override
                    public void onNext(PortfolioInfoResult portfolioInfoResult) {
                        updateFavorite(kemuid, 1);
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        // Failures only show a toast; the count and the group list stay unchanged.
                        ToastUtils.showToast(context, errMsg);
                    }
                }));
    }


    /**
     * isFavorite 0 decrements the cached group count and any other value increments it, so a count
     * of 3 becomes 4 after an add. kemuid must parse as an int. The loop stops at the first group
     * whose groupid matches, and calls showGroupError only then, with no view call when no group
     * matches.
     */
    private void updateFavorite(String kemuid, int isFavorite) {
        //收藏
        if (isFavorite == 0) {
            subjectIndex.info.setGroupcount(subjectIndex.info.getGroupcount() - 1);
        } else {
            subjectIndex.info.setGroupcount(subjectIndex.info.getGroupcount() + 1);
        }
        indexCache.save(context, subjectIndex);
        int id = Integer.parseInt(kemuid);
        for (KemuGroup group : groupData.grouplist) {
            if (group.groupid == id) {
                group.isfavorite = isFavorite;
                mView.showGroupError();
                break;
            }
        }

    }

    /**
     * Same flow as addFavorite, with operation "2" in both the signature and the request, and 0
     * passed to updateFavorite.
     */
    public void removeFavorite(final String kemuid) {
        String sign = SignUtils.signParams(kemuid, "2");
        addSubscribe(careerApi.operateFavorite(sign, "2", kemuid)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<PortfolioInfoResult>() {
                    @Override
                    public void onNext(PortfolioInfoResult portfolioInfoResult) {
                        updateFavorite(kemuid, 0);
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        ToastUtils.showToast(context, errMsg);
                    }
                }));
    }

}
