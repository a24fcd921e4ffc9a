/*
 * Loads pages of collected courses and sends a delete-collection request. Both list loaders sign
 * the page and a fixed page size of "20" with SignUtils, then send those same values with the
 * signature. They differ only in the view call: showCollections for a fresh load and
 * appendCollections for further pages. checkCourseCollected signs the package id and toggles the
 * view's loading indicator by outcome.
 */
package com.valvotro.ewt360.personalcenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.personalcenter.api.CollectionApiClient;
import com.valvotro.ewt360.personalcenter.client.api.CollectionApi;
import com.valvotro.ewt360.personalcenter.contract.CollectionContract;
import com.valvotro.ewt360.personalcenter.model.CollectionCourse;

import java.util.ArrayList;

public class CollectionCoursePresenter extends RxPresenter<CollectionContract.CollectionView> implements CollectionContract.CollectionPresenter {

    /**
     * Package-private and fetched once per presenter from CollectionApiClient.
     */
    CollectionApi courseService = CollectionApiClient.getApi();

    public void loadCollectionCourses(String page) {
        String PAGE_NO = "20";
        // The signature covers exactly the page and size sent below, in that order, so any change
        // to the request arguments must be mirrored here.
        String signature = SignUtils.signParams(page, PAGE_NO);
        addSubscribe(
            courseService.getCollectionList(page, PAGE_NO, signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<ArrayList<CollectionCourse>>unwrapResponse())
                    .subscribeWith(new ErrorObserver<ArrayList<CollectionCourse>>() {
                        @Override
                        public void onNext(ArrayList<CollectionCourse> response) {
                            handleCourses(response);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }

                        public void handleCourses(ArrayList<CollectionCourse> courses) {
                            mView.showCollections(courses);
                        }
                    })
        );
    }

    /**
     * Same request as loadCollectionCourses; results go to appendCollections so that a later page
     * extends what is shown.
     */
    public void loadMoreCollectionCourses(String page) {
        String PAGE_NO = "20";
        String signature = SignUtils.signParams(page, PAGE_NO);
        addSubscribe(
            courseService.getCollectionList(page, PAGE_NO, signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<ArrayList<CollectionCourse>>unwrapResponse())
                    .subscribeWith(new ErrorObserver<ArrayList<CollectionCourse>>() {
                        @Override
                        public void onNext(ArrayList<CollectionCourse> response) {
                            handleCourses(response);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showError(code, msg);
                        }

                        public void handleCourses(ArrayList<CollectionCourse> courses) {
                            mView.appendCollections(courses);
                        }
                    })
        );
    }

    /**
     * Sends a deleteCollection request for packageId, signed over that id alone;
     * unwrapCodeToString turns the reply into a String for onNext.
     */
    public void checkCourseCollected(String packageId) {
        String signature = SignUtils.signParams(packageId);
        addSubscribe(
            courseService.deleteCollection(packageId, signature)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<String>unwrapCodeToString())
                    .subscribeWith(new ErrorObserver<String>() {
                        @Override
                        public void onNext(String msg) {
                            handleResult(msg);
                        }

                        @Override
                        public void onApiError(int errorCode, String errorDesc) {
                            // A failed request hides the loading indicator, while success shows
                            // it; neither the code nor the message is passed to the view.
                            mView.setLoadingVisible(false);
                        }

                        public void handleResult(String msg) {
                            mView.setLoadingVisible(true);
                        }
                    })
        );
    }
}
