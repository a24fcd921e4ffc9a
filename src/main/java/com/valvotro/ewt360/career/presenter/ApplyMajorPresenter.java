/*
 * Sends a user's choice to add or drop a major at a college to the test service and reports the
 * outcome to the View2 screen. applyMajor picks the add or cancel endpoint from the isSelected
 * flag. Each request runs through the shared scheduler and response-unwrapping transformers and is
 * registered with the base presenter through addSubscribe. Both branches report success through
 * showSelectionState and failures through showSelectionText. Only a successful add with a positive
 * count also broadcasts an event.
 */
package com.valvotro.ewt360.career.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.ItemSelectionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.model.ApplyBean;

import org.simple.eventbus.EventBus;

 /*
 *   我填报
 * */
public class ApplyMajorPresenter extends RxPresenter<ItemSelectionContract.View2> implements ItemSelectionContract.Presenter {


    /**
     * isSelected is the state being requested: true adds and false cancels. chosesubject is final
     * because the anonymous observers read it later to echo it back to the view. collegecode is
     * sent only with the add request.
     */
    public void applyMajor(boolean isSelected, final int majorid, final int collegeid, final int chosesubject, int collegecode) {
        if (isSelected) {
            addSubscribe(ServiceFactory.getTestService().addApply(majorid, collegeid, chosesubject, collegecode)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver<ApplyBean>() {

                        @Override
                        public void onNext(ApplyBean data) {
                            showApplyResult(data);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showSelectionText(code, msg);
                        }

                        public void showApplyResult(ApplyBean bean) {
                            mView.showSelectionState(bean.getCollegemajornum(), chosesubject, true);
                            // The event carries the value 0 under the tag ADD_IN_EXAMINATION; a
                            // count of 0 or less posts nothing.
                            if (bean.getCollegemajornum() > 0) {
                                EventBus.getDefault().post(0, "ADD_IN_EXAMINATION");
                            }
                        }
                    }));
        } else {
            addSubscribe(ServiceFactory.getTestService().cancelApply(majorid, collegeid, chosesubject)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver<ApplyBean>() {
                        @Override
                        public void onNext(ApplyBean data) {
                            showUnapplyResult(data);
                        }

                        @Override
                        public void onApiError(int code, String msg) {
                            mView.showSelectionText(code, msg);


                        }

                        public void showUnapplyResult(ApplyBean bean) {

                            // A cancel never posts an event, whatever count the server returns.
                            mView.showSelectionState(bean.getCollegemajornum(), chosesubject, false);
                        }
                    }));
        }
    }
}
