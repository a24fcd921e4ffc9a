/*
 * Toggles whether one subject group is a favorite and keeps a locally cached list of groups in
 * step with the server. The constructor loads that list from SubjectGroupListCache, so the list is
 * in place before any favorite call returns. refreshPortfolio flips the current state by calling
 * favoriteGroup or unfavoriteGroup. On success, each of these updates the favorite field, stores
 * the new group count via SubjectIndexCache, marks the matching group in the list, saves the list
 * back and switches the view state. Failures show a toast and forward the error to the view.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.contract.PageActionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.PortfolioInfoResult;
import com.valvotro.ewt360.career.model.SubjectGroup;
import com.valvotro.ewt360.career.presenter.cache.SubjectGroupListCache;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubjectGroupPresenter extends RxPresenter<PageActionContract.View2> implements PageActionContract.Presenter {
    List<SubjectGroup> groups;
    Context context;
    SubjectGroupListCache groupStore;
    CareerApi apiService;
    SubjectIndexCache storage;
    /**
     * Favorite state of groupId as the presenter sees it; seeded by the constructor and changed
     * only after a successful server response, so a failed call leaves it unchanged.
     */
    private boolean favorite;
    private String groupId;

    public SubjectGroupPresenter(Context context,String groupId,boolean favorite) {
        this.context = context;
        this.apiService = ServiceFactory.getCareerService();
        this.favorite=favorite;
        this.groupId=groupId;
        storage = new SubjectIndexCache();
        loadSubjectGroups();
    }



    /**
     * Acts on the stored groupId and favorite fields rather than on parameters; which request goes
     * out depends on the state left by the last successful response.
     */
    public void refreshPortfolio() {
        if (favorite) {
            unfavoriteGroup(groupId);
        } else {
            favoriteGroup(groupId);
        }
    }

    public void favoriteGroup(final String groupId) {
        // Sends operation code "1" together with groupId, and the signature is built from those
        // same two values; unfavoriteGroup uses "2" in both places.
        addSubscribe(apiService
                .operateFavorite(SignUtils.signParams(groupId,"1"), "1", groupId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PortfolioInfoResult>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResult((PortfolioInfoResult) t);
                    }

                    public void handleResult(PortfolioInfoResult featureResult) {
                        favorite = true;
                        storage.setGroupCount(context, featureResult.info.groupcount);
                        // groupId must be decimal text here, since Integer.parseInt throws
                        // NumberFormatException otherwise; the parsed value is matched against
                        // each cached group's groupid.
                        updateGroupFavorite(Integer.parseInt(groupId), 1);
                        mView.showContentState();
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                        //出错时的处理
                        ToastUtils.showToast(context, errorMessage);
                        // The error reaches the user twice, as a toast with the server message and
                        // through the view's showError.
                        mView.showError(errorCode, errorMessage);

                    }
                }));
    }

    public void unfavoriteGroup(final String groupId) {
        addSubscribe(apiService
                .operateFavorite(SignUtils.signParams(groupId,"2"), "2", groupId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PortfolioInfoResult>unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object t) {
                        handleResult((PortfolioInfoResult) t);
                    }
                    public void handleResult(PortfolioInfoResult featureResult) {
                        favorite = false;
                        storage.setGroupCount(context, featureResult.info.groupcount);
                        updateGroupFavorite(Integer.parseInt(groupId), 0);
                        mView.showRetryState();
                    }

                    @Override
                    public void onApiError(int errorCode, String errorMessage) {
                        //出错时的处理
                        ToastUtils.showToast(context, errorMessage);
                        mView.showError(errorCode, errorMessage);
                    }
                }));
    }



    public void loadSubjectGroups() {
        this.groupStore = new SubjectGroupListCache();
        this.groups = this.groupStore.loadList(this.context);
    }

    /**
     * Sets isfavorite on the first group whose groupid matches and stops there, then saves the
     * whole list even when no group matched. The cast to ArrayList holds only if loadList returned
     * an ArrayList.
     */
    private void updateGroupFavorite(int groupid, int isfavorite) {
        Iterator iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            SubjectGroup group = (SubjectGroup) iterator.next();
            if (group.groupid == groupid) {
                group.isfavorite = isfavorite;
                break;
            }
        }
        this.groupStore.saveList(this.context, (ArrayList) this.groups);
    }
}
