/*
 * Gives the view one callback that shows a list of strings under a title string.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

import java.util.List;

public interface StringListContract {

    interface View2 extends BaseView {
        void showStringList(List<String> params, String title);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
