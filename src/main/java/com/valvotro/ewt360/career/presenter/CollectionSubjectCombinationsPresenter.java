/*
 * Lists the user's favourite subject groups and deletes them one at a time. A local copy is kept
 * in the favorites field and a group count in SubjectIndexCache. loadFavorites must succeed before
 * deleteSubjectGroup, because the delete handler removes the group from favorites and checks its
 * size. After a load the stored count is the list size; after a delete it is the count the server
 * returns. In both paths an empty list shows the favourite-error state.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.contract.FavoriteContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.KemuGroup;
import com.valvotro.ewt360.career.model.MyFavorite;
import com.valvotro.ewt360.career.model.PortfolioInfoResult;
import com.valvotro.ewt360.career.presenter.cache.SubjectIndexCache;

public class CollectionSubjectCombinationsPresenter extends RxPresenter<FavoriteContract.View2> implements
        FavoriteContract.Presenter {
    Context context;
    CareerApi httpApi;
    SubjectIndexCache storage;
    /**
     * Last loaded favourites. Deletes change this list in place, so the view can be refreshed
     * without a reload.
     */
    MyFavorite favorites;
    public CollectionSubjectCombinationsPresenter(Context context) {
        this.context = context;
        this.httpApi = ServiceFactory.getCareerService();
        storage = new SubjectIndexCache();
    }

    public void loadFavorites() {
        addSubscribe(httpApi.getMyFavorite(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<MyFavorite>unwrapResponse())
                .subscribeWith(new ErrorObserver<MyFavorite>() {
                    @Override
                    public void onNext(MyFavorite myFavorite) {
                        handleFavorites(myFavorite);
                    }

                    public void handleFavorites(MyFavorite myFavorite) {
                        // The count is stored before the empty check, so an empty reply still
                        // records 0.
                        storage.setGroupCount(context, myFavorite.list.size());
                        favorites = myFavorite;
                        if (myFavorite.list.size() == 0) {
                            mView.showFavoriteError();
                        } else {
                            mView.showFavorite(myFavorite);
                        }
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        mView.showError(code, msg);
                    }
                }));
    }

    /**
     * id must be a decimal integer string, because the success handler parses it with
     * Integer.valueOf. Operation code "2" is sent both in the signature and as a parameter.
     */
    public void deleteSubjectGroup(final String id) {
        addSubscribe(httpApi.operateFavorite(SignUtils.signParams(id, "2"), "2", id)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PortfolioInfoResult>unwrapResponse())
                .subscribeWith(new ErrorObserver<PortfolioInfoResult>() {
                    @Override
                    public void onNext(PortfolioInfoResult result) {
                        handleDeleteResult(result);
                    }

                    public void handleDeleteResult(PortfolioInfoResult result) {
                        // Takes the server's groupcount rather than recounting the local list.
                        storage.setGroupCount(context, result.info.groupcount);
                        //清除该项
                        removeGroupById(Integer.valueOf(id));
                        mView.showFavoriteEmpty();//刷新
                        // Checked after the removal, so deleting the only group (size 1 to 0) also
                        // shows the error state.
                        if (favorites.list.size() == 0) {
                            mView.showFavoriteError();
                        }
                        ToastUtils.showToast(context, "删除成功");
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // A failure only shows the server message; the list and the stored count
                        // stay as they were.
                        ToastUtils.showToast(context, msg);
                    }
                }));
    }

    /**
     * Scans the whole list and keeps the last match, so only one entry is removed even if ids
     * repeat. With no match, target stays null.
     */
    private void removeGroupById(int groupId) {
        KemuGroup target = null;
        for (KemuGroup item : favorites.list) {
            if (item.groupid == groupId) {
                target = item;
            }
        }
        favorites.list.remove(target);
    }
}
