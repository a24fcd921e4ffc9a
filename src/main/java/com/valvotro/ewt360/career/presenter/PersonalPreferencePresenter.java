/*
 * Reads and saves the user's personal preference through the career API, and derives rank ranges
 * from the maximum it allows. Both loadPreference and the reload that follows a successful save go
 * through requestPreference. Each stores the result in the preference field and in
 * PersonalPreferenceCache, so they differ only in which view method they call. getExceededLimit
 * and showScoreRange take zjmaxweici from that field, so their caps depend on the last preference
 * read.
 */
package com.valvotro.ewt360.career.presenter;

import android.content.Context;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.career.contract.PersonalPreferenceContract;
import com.valvotro.ewt360.career.http.ServiceFactory;
import com.valvotro.ewt360.career.http.api.CareerApi;
import com.valvotro.ewt360.career.model.PersonalPreference;
import com.valvotro.ewt360.career.presenter.cache.PersonalPreferenceCache;

public class PersonalPreferencePresenter extends RxPresenter<PersonalPreferenceContract.View2> implements
    PersonalPreferenceContract.Presenter {

    private CareerApi api;
    private PersonalPreference preference;
    Context context;

    public PersonalPreferencePresenter(Context context) {
        super();
        this.context = context;
        api = ServiceFactory.getCareerService();
    }

    public void submitPreference(String zjsearchids, String zyfx, String zjminweici, String zjmaxweici,
        String needsearch) {

        // The success payload is unwrapped to a String and then ignored by handleSaved; a save is
        // confirmed only by reading the preference back.
        addSubscribe(
            ServiceFactory.getCareerService().savePersonalPreference(zjsearchids, zyfx,
                zjminweici, zjmaxweici,needsearch)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapCodeToString()).subscribeWith(new ErrorObserver<String>() {

                @Override
                public void onNext(String s) {
                    handleSaved(s);
                }

                @Override
                public void onApiError(int errCode, String msg) {
                    // Save errors go to showPreferenceText with code and message, unlike the load
                    // paths, which use showError.
                    mView.showPreferenceText(errCode,msg);
                }
            })
        );
    }

    public void loadPreference() {
        requestPreference(new ErrorObserver<PersonalPreference>() {
            @Override
            public void onNext(PersonalPreference preference) {
                handlePreference(preference);
            }

            @Override
            public void onApiError(int errCode, String msg) {
                mView.showError(errCode, msg);
            }
        });
    }

    /**
     * Returns the allowed maximum as soon as any of the three values is above it, otherwise 0. For
     * example, with zjmaxweici 500, values 600/100/200 give 500 and 400/100/200 give 0. It also
     * gives 0 when no preference or info has been loaded.
     */
    public int getExceededLimit(int maxWeici, int minWeici, int lowWeici) {
        if (preference != null && preference.info != null && (maxWeici > preference.info.zjmaxweici
            || lowWeici > preference.info.zjmaxweici
            || minWeici > preference.info.zjmaxweici)) {
            return preference.info.zjmaxweici;
        }
        return 0;
    }

    private void reloadPreference() {
        requestPreference(new ErrorObserver<PersonalPreference>() {
            @Override
            public void onNext(PersonalPreference preference) {
                handleReloadedPreference(preference);
            }

            @Override
            public void onApiError(int errCode, String msg) {
                mView.showError(errCode, msg);
            }
        });
    }

    /**
     * The single request pipeline shared by both load paths, always called with a null argument;
     * the caller's observer decides what happens to the result.
     */
    private void requestPreference(ErrorObserver<PersonalPreference> observer) {
        addSubscribe(ServiceFactory.getCareerService().getPersonalPreference(null)
            .compose(RxTransformers.applySchedulers())
            .compose(RxTransformers.<PersonalPreference>unwrapResponse())
            .subscribeWith(observer));
    }

    /**
     * The reload picks up the stored values, which is why the save result string is not used.
     */
    void handleSaved(String result) {
        reloadPreference();
    }

    void handlePreference(PersonalPreference preference) {
        this.preference = preference;
        PersonalPreferenceCache.save(context, preference);
        mView.showPersonalPreference(preference);
    }

    /**
     * Like handlePreference, this stores the re-read preference, so limits come from the latest
     * save. The view then leaves for the volunteer form.
     */
    void handleReloadedPreference(PersonalPreference preference){
        this.preference = preference;
        PersonalPreferenceCache.save(context, preference);
        mView.showPreferenceEmpty();
    }

    /**
     * Casts truncate, so a score of 1000 gives low 700 and max 1300, and with zjmaxweici 1200 the
     * max becomes 1200. A score of 300 gives max 390, which is raised to 500, and low 1. The
     * preference must already be loaded, because its info is read without a null check.
     */
    public void showScoreRange(int manualScore) {
        // 70%..130% of the score, upper bound at least 500, both capped at the allowed maximum
        int low = (int) ((double) manualScore * 0.7);
        int max = (int) ((double) manualScore * 1.3);
        // Any score of 500 or less starts at 1, whatever its 70% would be, as does any score whose
        // 70% truncates below 1.
        if (low < 1 || manualScore <= 500) {
            low = 1;
        }
        if (max < 500) {
            max = 500;
        }
        // Both bounds are capped separately, so when zjmaxweici is below the computed low, low and
        // max come out equal.
        if(low > preference.info.zjmaxweici){
            low = preference.info.zjmaxweici;
        }
        if(max > preference.info.zjmaxweici){
            max = preference.info.zjmaxweici;
        }
        mView.showPreferenceRange(low, max);
    }
}
