/*
 * Keeps a paged list of the user's chosen majors, with local add and remove and server-side
 * delete. loadMajors resets currentPage to 1 and replaces the list, while loadMoreMajors requests
 * currentPage and appends to it. Each success increments currentPage, so the next call asks for
 * the following page. A page with fewer than 15 entries leads to showChoiceFailure. deleteMajor
 * sends operation "2", writes the returned major count to SubjectIndexCache, removes the major
 * locally and notifies an optional MajorDeleteListener.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.contract.SpecialtyMajorContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.Opertemajor;
import com.valvotro.ewt360.career.model.SelectSpicaltiesVolunteer;
import com.valvotro.ewt360.career.model.SelectSpicatioasMajor;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;

import java.util.ArrayList;

public class MyIntentionVolunteerPresenter extends RxPresenter<SpecialtyMajorContract.View2> implements SpecialtyMajorContract.Presenter {

    Context context;
    /**
     * The page the next request will ask for; 1 before and right after loadMajors starts.
     */
    int currentPage;
    /**
     * Replaced outright by loadMajors, so this initial empty list is discarded on the first
     * successful load.
     */
    ArrayList<SelectSpicatioasMajor> majors = new ArrayList<>();
    CareerApi careerApi;
    SubjectIndexCache indexCache;

    MajorDeleteListener listener;

    public void setMajorDeleteListener(MajorDeleteListener listener) {
        this.listener = listener;
    }

    public MyIntentionVolunteerPresenter(Context context) {
        this.context = context;
        careerApi = ServiceFactory.getCareerService();
        indexCache = new SubjectIndexCache();
    }

    public void loadMajors() {
        currentPage = 1;
        String sign = SignUtils.signParams(String.valueOf(currentPage));
        addSubscribe(careerApi.getMyMajor(sign, String.valueOf(currentPage))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<SelectSpicaltiesVolunteer>() {
                    @Override
                    public void onNext(SelectSpicaltiesVolunteer selectSpicaltiesVolunteer) {
                        // The first load asks for page 1 and leaves 2, and loadMoreMajors then
                        // asks for 2 and leaves 3. Since the increment happens only on success, a
                        // failed page is requested again next time.
                        currentPage++;
                        majors = selectSpicaltiesVolunteer.getSearchlist();
                        mView.showMajorChoices(selectSpicaltiesVolunteer.getSearchlist());
                        // Both checks can fire: an empty page calls showChoiceLoading and, because
                        // 0 is under 15, showChoiceFailure too.
                        if (majors.size() == 0) {
                            mView.showChoiceLoading();
                        }

                        if (majors.size() < 15) {
                            mView.showChoiceFailure();
                        }
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        mView.showError(errCode, errMsg);
                    }
                }));
    }

    public void loadMoreMajors() {
        String sign = SignUtils.signParams(String.valueOf(currentPage));
        addSubscribe(careerApi.getMyMajor(sign, String.valueOf(currentPage))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<SelectSpicaltiesVolunteer>() {
                    @Override
                    public void onNext(SelectSpicaltiesVolunteer selectSpicaltiesVolunteer) {
                        currentPage++;
                        majors.addAll(selectSpicaltiesVolunteer.getSearchlist());
                        mView.showChoiceEmpty();
                        if (selectSpicaltiesVolunteer.getSearchlist().size() < 15) {
                            mView.showChoiceFailure();
                        }
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        // Errors call showChoiceEmpty just as success does, but currentPage is
                        // unchanged.
                        mView.showChoiceEmpty();
                    }
                }));
    }

    /**
     * Local only, with no request and no duplicate check.
     */
    public void addMajor(SelectSpicatioasMajor data) {
        majors.add(data);
        mView.showChoiceSaved();
    }

    /**
     * Matches by id, not by object identity, and removes only the first match. When nothing
     * matches, the view is not called.
     */
    public void removeMajor(SelectSpicatioasMajor data) {
        SelectSpicatioasMajor tempMajor = null;
        for (SelectSpicatioasMajor major : majors) {
            if (major.id == data.id) {
                tempMajor = major;
                break;
            }
        }
        if (tempMajor != null) {
            majors.remove(tempMajor);
            mView.showChoiceSaved();
            if (majors.size() == 0) {
                mView.showChoiceLoading();
            }
        }
    }

    public void deleteMajor(final SelectSpicatioasMajor major) {
        // The signature covers the id and operation "2", matching the request arguments.
        String sign = SignUtils.signParams(String.valueOf(major.id), "2");
        addSubscribe(careerApi.operateMajor(sign, "2", String.valueOf(major.id))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<Opertemajor>() {
                    @Override
                    public void onNext(Opertemajor opertemajor) {
                        // The server's majorcount is written to SubjectIndexCache before the local
                        // removal.
                        indexCache.setMajorCount(context, opertemajor.majorcount);
                        MyIntentionVolunteerPresenter.this.removeMajor(major);
                        if (listener != null) {
                            // The listener runs after the local removal and before the success
                            // toast.
                            listener.onMajorDeleted(major);
                        }
                        ToastUtils.showToast(context, "删除成功");
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        // On failure, only the server's message is shown, and both the list and
                        // the cached count stay unchanged.
                        ToastUtils.showToast(context, errMsg);
                    }
                }));
    }


    /**
     * Called by deleteMajor only after a successful server delete, with the same object that was
     * passed in.
     */
    public interface MajorDeleteListener {
        void onMajorDeleted(SelectSpicatioasMajor major);
    }

}
