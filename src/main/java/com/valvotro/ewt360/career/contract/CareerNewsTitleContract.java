/*
 * Pairs a view that receives a list of CareerNewsTitleBean items with a presenter typed to that
 * view. The presenter adds no methods beyond BasePresenter.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.CareerNewsTitleBean;

import java.util.ArrayList;

public interface CareerNewsTitleContract {

    interface View2 extends BaseView {

        void showNewsTitles(ArrayList<CareerNewsTitleBean> newsTitleBeans);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
