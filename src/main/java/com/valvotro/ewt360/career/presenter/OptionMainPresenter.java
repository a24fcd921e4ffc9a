/*
 * Shows the career-options home screen from a subject index, taking the copy in SubjectIndexCache
 * when one exists and otherwise fetching it from the career API and caching it. Both paths store
 * the index in the subjectIndex field and end in showSubjectIndex, which sends the title, two
 * count labels and an optional notice to the view. getDataUrl reads that same field, so it only
 * works after a load has succeeded. checkSubjects is a separate request: a checked result is
 * stored in SubjectGroupCache and hides loading, and any other result shows the empty state.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.career.contract.StringActionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.Checksubject;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.presenter.cache.SubjectGroupCache;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;

public class OptionMainPresenter extends RxPresenter<StringActionContract.View2> implements
    StringActionContract.Presenter {

    SubjectIndexCache localStore;
    SubjectGroupCache subjectCheckStore;
    SubjectIndex subjectIndex;
    Context context;
    CareerApi api;

    public OptionMainPresenter(Context context) {
        super();
        this.context = context;
        localStore = new SubjectIndexCache();
        api = ServiceFactory.getCareerService();
        subjectCheckStore = new SubjectGroupCache();
    }

    public void loadSubjectIndex() {
        // A cached index skips the network entirely; only a null load falls through to the
        // request.
        subjectIndex = localStore.load(context);
        if (null != subjectIndex) {
            showSubjectIndex();
        } else {
            // The literal "3" goes both into the signature and into the request itself. On an API
            // error the view gets only the message, not the code.
            addSubscribe(api.getSubjectIndex(SignUtils.signParams("3"), "3").compose(RxTransformers
                .applySchedulers()).compose(RxTransformers.<SubjectIndex>unwrapResponse())
                .subscribeWith(new ErrorObserver<SubjectIndex>() {

                    @Override
                    public void onApiError(int errCode, String msg) {
                        mView.showStringError(msg);
                    }

                    @Override
                    public void onNext(SubjectIndex subjectIndex) {
                        handleSubjectIndex(subjectIndex);
                    }
                }));
        }
    }

    /**
     * A count is appended only when it is nonzero; for example, a major count of 4 gives "我选择的意向志愿
     * (4)", while 0 leaves the bare label.
     */
    private void showSubjectIndex() {
        mView.showStringMessage(subjectIndex.info.getTitle());
        String majorsCountText = "我选择的意向志愿";
        if (subjectIndex.info.getMajorcount() != 0) {
            majorsCountText = majorsCountText.concat(" (")
                .concat(subjectIndex.info.getMajorcount() + "").concat(")");
        }
        String groupsCountText = "我收藏的科目组合";
        if (subjectIndex.info.getGroupcount() != 0) {
            groupsCountText = groupsCountText.concat(" (")
                .concat(subjectIndex.info.getGroupcount() + "").concat(")");
        }
        mView.showStringPair(majorsCountText, groupsCountText);
        // The notice needs both the server flag and the cache saying the tip has not been shown
        // yet; clearCache is what records it as shown.
        if (!localStore.isTipShown(context) && subjectIndex.info.isshownotice) {
            mView.showStringPairError(subjectIndex.info.getNoticetitle(),
                subjectIndex.info.getNoticecontent());
        }
    }

    /**
     * Saving first means the next loadSubjectIndex takes the cached branch instead of calling the
     * API again.
     */
    void handleSubjectIndex(SubjectIndex result) {
        localStore.save(context, result);
        subjectIndex = result;
        showSubjectIndex();
    }

    public void clearCache() {
        localStore.setTipShown(context);
    }

    /**
     * Reads the field set by a completed load, so there must have been one before this is called.
     */
    public String getDataUrl() {
        return subjectIndex.info.dataurl;
    }

    public void checkSubjects() {
        addSubscribe(api.getCheckSubjectResult(SignUtils.signParams())
            .compose(RxTransformers.applySchedulers())
            .compose(RxTransformers.<Checksubject>unwrapResponse()).subscribeWith(new ErrorObserver<Checksubject>() {
                @Override
                public void onApiError(int errCode, String msg) {
                    mView.showError(errCode, msg);
                }

                @Override
                public void onNext(Checksubject checksubject) {
                    handleCheckSubjects(checksubject);
                }
            }));
    }

    /**
     * Only a checked result is stored, and it is the info part that goes to the group cache, not
     * the whole response.
     */
    void handleCheckSubjects(Checksubject checksubject) {
        if (checksubject.ischeck) {
            subjectCheckStore.save(context, checksubject.info);
            mView.hideStringLoading();
        } else {
            mView.showStringEmpty();
        }
    }
}
