/*
 * Pairs a view that shows a single MajorDetailBean with a presenter typed to it that adds no
 * methods.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.MajorDetailBean;

public interface MajorDetailBeanContract {

    interface View2 extends BaseView {
        void showMajorDetailBean(MajorDetailBean bean);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
