/*
 * Contract for the FM home screen. The view receives type data, station lists, function entrance
 * items, columns and hot stations through separate callbacks.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.model.FMTypebean;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.widget.FmFunctionEntranceView;

import java.util.ArrayList;
import java.util.List;

public interface FmHomeContract {
    interface FmHomeView extends BaseView {
        void showTypes(FMTypebean data);

        void showRadioStations(ArrayList<RadioStationBean> radioStations);

        void showEntrances(List<FmFunctionEntranceView.EntranceItem> entranceItems);

        void showColumns(ArrayList<ColumnBean> list);

        void showHotStations(ArrayList<RadioStationBean> hotStationList);
    }

    interface FmHomePresenter extends BasePresenter<FmHomeView> {
        /**
         * The load methods take no arguments, so any paging or filter state belongs to the
         * presenter.
         */
        void loadRadioStations();
        void loadColumns();
        void loadRecommendStations();
        void loadTypes();
        /**
         * selectType takes a position rather than an id, so it relies on the order of the loaded
         * types.
         */
        void selectType(int position);
    }
}
