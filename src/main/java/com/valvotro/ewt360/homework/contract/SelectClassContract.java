/*
 * Pairs a class-selection view with a presenter that declares nothing beyond the base presenter.
 * The view can show an empty state, a class list, or load and join errors, each error with a code
 * and a message.
 */
package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.homework.model.MyClassBean;

import java.util.ArrayList;

public interface SelectClassContract {

    /**
     * 定义显示类型
     */
    interface SelectClassView extends BaseView {
        void showEmptyView();
        void showClasses(ArrayList<MyClassBean> classes);
        void showLoadError(int runtimeCode, String runtimeMessage);

        void showJoinError(int runtimeCode , String runtimeMessage);
    }

    /**
     * 定义行为
     */
    interface SelectClassPresenter extends BasePresenter<SelectClassView> {
    }

}
