/*
 * Couples a view that shows one CollectListDetailBean with a presenter. The presenter's only own
 * method asks for a page of collected items.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.CollectListDetailBean;

public interface CollectDetailContract {

    interface View2 extends BaseView {
        void showCollectDetail(CollectListDetailBean bean);
    }

    interface Presenter extends BasePresenter<View2> {
        void loadCollectList(int page, int qtype);
    }
}
