/*
 * Loads the four data sets of the FM home screen (latest stations, promoted columns, promoted hot
 * stations and the type list) and routes each result to the view. Each loader runs the same
 * pipeline: a signed request with no extra parameters, the shared scheduling and unwrapping
 * transformers, registration through addSubscribe, then success to a section-specific view method
 * and API errors to showError. The type list is the only result kept. loadTypes stores it so that
 * a later selectType call can map an entrance position back to its type, so selectType does
 * nothing until loadTypes has succeeded.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.FmHomeContract;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.model.FMTypebean;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.widget.FmFunctionEntranceView;

import java.util.ArrayList;
import java.util.List;

public class FmHomePresenter extends RxPresenter<FmHomeContract.FmHomeView> implements FmHomeContract.FmHomePresenter {

    /**
     * API client taken from the shared provider when the presenter is constructed; every loader in
     * this class goes through it.
     */
    FmApi api = FmApiProvider.getInstance().getApi();
    /**
     * Last type list received by loadTypes; null until that call succeeds, and read by selectType
     * to resolve positions.
     */
    ArrayList<FMTypebean> typeBeans;
    /**
     * Built from typeBeans in the same order, so entrance index i corresponds to typeBeans index
     * i.
     */
    List<FmFunctionEntranceView.EntranceItem> entrances;

    @Override
    public void loadRadioStations() {

        // The signature is computed over an empty parameter array to match the null first
        // argument; the other three home loaders follow the same pattern.
        addSubscribe(api.getLatestFmList(null, SignUtils.signParams(new String[0]))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<RadioStationBean>>unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<RadioStationBean>>() {
                    @Override
                    public void onNext(ArrayList<RadioStationBean> fmStationBeen) {
                        onSuccess(fmStationBeen);
                    }

                    // Plain helper rather than an ErrorObserver override; onNext delegates here,
                    // and each loader below repeats this shape.
                    public void onSuccess(ArrayList<RadioStationBean> data) {
                        mView.showRadioStations(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // All four loaders send API failures to the same showError, so the
                        // callback alone does not tell the view which section failed.
                        mView.showError(code, error);
                    }
                }));
    }

    @Override
    public void loadColumns() {
        addSubscribe(api.getPromoteSpecialFmList(null, SignUtils.signParams(new String[0]))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<ColumnBean>>unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<ColumnBean>>() {
                    @Override
                    public void onNext(ArrayList<ColumnBean> fmColumnBeen) {
                        onSuccess(fmColumnBeen);
                    }

                    public void onSuccess(ArrayList<ColumnBean> data) {
                        mView.showColumns(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }

    @Override
    public void loadRecommendStations() {
        addSubscribe(api.getPromoteHotFmList(null, SignUtils.signParams(new String[0]))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<RadioStationBean>>unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<RadioStationBean>>() {
                    @Override
                    public void onNext(ArrayList<RadioStationBean> fmHotStationBeen) {
                        onSuccess(fmHotStationBeen);
                    }

                    public void onSuccess(ArrayList<RadioStationBean> data) {
                        mView.showHotStations(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }

    @Override
    public void loadTypes() {

        addSubscribe(api.getFmTypeList(null, SignUtils.signParams(new String[0]))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<ArrayList<FMTypebean>>unwrapResponse())
                .subscribeWith(new ErrorObserver<ArrayList<FMTypebean>>() {
                    @Override
                    public void onNext(ArrayList<FMTypebean> fmTypebeans) {
                        onSuccess(fmTypebeans);
                    }

                    public void onSuccess(ArrayList<FMTypebean> data) {

                        // Stored before the entrances are built so selectType indexes into the
                        // same list the view is about to show.
                        typeBeans = data;

                        // A fresh list on each success replaces earlier entrances instead of
                        // appending to them.
                        entrances = new ArrayList<>();

                        for (FMTypebean fmTypebean : data) {

                            FmFunctionEntranceView.EntranceItem item;
                            item = new FmFunctionEntranceView.EntranceItem();
                            // Only the icon and the name are copied into the entrance; the full
                            // type object stays in typeBeans for selectType.
                            item.imageUrl = fmTypebean.appicon;
                            item.title = fmTypebean.typename;
                            entrances.add(item);

                        }
                        mView.showEntrances(entrances);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }

    @Override
    public void selectType(int position) {
        // Ignores calls made before loadTypes succeeds and positions out of range: with three
        // types, positions 0 to 2 show a type, while 3 or -1 do nothing.
        if (typeBeans != null && typeBeans.size() > position && position >= 0) {
            mView.showTypes(typeBeans.get(position));
        }
    }
}
