/*
 * Pairs a view that receives a list of classes to display with a presenter that adds no requests
 * beyond the base presenter.
 */
package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.homework.model.MyClassBean;

import java.util.ArrayList;

public interface ClassListContract {

    /**
     * 定义显示类型
     */
    interface ClassListView extends BaseView {
        void showClasses(ArrayList<MyClassBean> classes);
    }

    /**
     * 定义行为
     */
    interface ClassListPresenter extends BasePresenter<ClassListView> {
    }

}
