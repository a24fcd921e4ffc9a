/*
 * Confirms a user's voluntary info: it submits a three-subject choice, shows a popup prompt
 * fetched from the server until the user marks it read, and routes the user to either a preference
 * page or the exam activity. Each request goes through RxTransformers for scheduling and
 * unwrapping and is registered with addSubscribe, so RxPresenter holds its subscription. Results
 * reach the screen only through mView callbacks. The kept Context serves both the caches and
 * starting activities. checkVolunteerPrompt and markVolunteerPromptRead share the
 * VolunteerPromptCache flag, and once the prompt is marked read, checking makes no request.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;
import android.os.Bundle;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.ListActionContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.PersonalPreference;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.presenter.cache.PersonalPreferenceCache;
import com.valvotro.ewt360.career.presenter.cache.VolunteerPromptCache;
import com.valvotro.ewt360.career.view.activity.CollegeEntranceExaminationActivity;
import com.valvotro.ewt360.career.view.activity.CustomTitleActivity;
import com.valvotro.ewt360.career.view.fragment.PersonalPreferenceFragment;

public class ConfirmVoluntaryInfoPresenter extends RxPresenter<ListActionContract.View2> implements ListActionContract.Presenter {

    /**
     * Only openVolunteerEntry uses this field; the other methods fetch the service from
     * ServiceFactory on each call.
     */
    private CareerApi careerApi;
    private Context context;

    public ConfirmVoluntaryInfoPresenter(Context context) {
        this.context = context;
        careerApi = ServiceFactory.getCareerService();
    }

    /**
     * params needs at least three entries. Only indexes 0 to 2 are read, each is mapped through
     * CommonHelper.getSubjectId, and the results are joined with commas, so three ids a, b, c are
     * sent as "a,b,c".
     */
    public void submitChoice(String schooltype, String... params) {
        String groupName = CommonHelper.getSubjectId(params[0]) + ","
                + CommonHelper.getSubjectId(params[1]) + ","
                + CommonHelper.getSubjectId(params[2]);
        addSubscribe(ServiceFactory.getCareerService().addChoose(groupName, schooltype)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponseToString())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String data) {
                        // The returned string is not read; success only signals the view.
                        mView.showEmptyContent();
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        mView.showItemStatus(errCode, errMsg);
                    }
                }));

    }



    /**
     * A request is made only while the cached flag says unread; no popup is fetched after
     * markVolunteerPromptRead has run.
     */
    public void checkVolunteerPrompt() {
        if (!VolunteerPromptCache.isVolunteerPromptRead(context)) {
            loadPopupMessage();
        }
    }

    public void markVolunteerPromptRead() {
        VolunteerPromptCache.markVolunteerPromptRead(context);
    }

    private void showPopupMessage(String title, String content) {
        mView.showItemDetail(title, content);
    }


    /**
     * Showing the popup does not mark it read; that happens only when markVolunteerPromptRead is
     * called, so the popup can appear again on the next check.
     */
    private void loadPopupMessage() {
        addSubscribe(ServiceFactory.getCareerService()
                .getPopupMessage("3")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<PopupMessage>() {
                    @Override
                    public void onNext(PopupMessage popupMessage) {
                        // The server decides visibility: when isshow is false, nothing is shown
                        // and no view method is called.
                        if (popupMessage.isshow) {
                            showPopupMessage(popupMessage.title, popupMessage.content);
                        }
                    }

                    @Override
                    public void onApiError(int errCode, String errMsg) {
                        mView.showItemStatus(errCode, errMsg);
                    }
                }));
    }

    /**
     * The cached preference is used first; only on a cache miss is it fetched, with a null
     * argument, and both paths end in openVolunteerPage.
     */
    public void openVolunteerEntry() {
        final PersonalPreference preference = PersonalPreferenceCache.load(context);
        if (preference == null) {
            addSubscribe(careerApi.getPersonalPreference(null)
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.unwrapResponse())
                    .subscribeWith(new ErrorObserver<PersonalPreference>() {
                        @Override
                        public void onNext(PersonalPreference personalPreference) {
                            openVolunteerPage(personalPreference);
                        }

                        @Override
                        public void onApiError(int errorCode, String message) {
                            // Error code 112 is routed to showItemRefresh instead of the general
                            // error display; every other code goes to showError.
                            if (errorCode == 112) {
                                mView.showItemRefresh();
                            } else {
                                mView.showError(errorCode, message);
                            }
                        }
                    }));
        } else {
            openVolunteerPage(preference);
        }

    }

    /**
     * The preference is saved before navigating, so the next openVolunteerEntry finds it in the
     * cache and makes no request. A userid of 0 opens the preference fragment with type 1, and any
     * other id opens the exam activity. showItemComplete runs in both cases.
     */
    private void openVolunteerPage(PersonalPreference preference) {
        PersonalPreferenceCache.save(context, preference);
        if (preference.info.userid == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            CustomTitleActivity.startWithBundle(context,
                    "个人偏好",
                    PersonalPreferenceFragment.class.getName(),
                    bundle);
        } else {
            CollegeEntranceExaminationActivity.start(context);
        }
        mView.showItemComplete();
    }
}
