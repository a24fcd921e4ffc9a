/*
 * Defines list view callbacks for empty content, completion and refresh. It also covers a
 * per-position status value and an item detail keyed by a string id.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface ListActionContract {

    interface View2 extends BaseView {
        void showEmptyContent();

        void showItemComplete();

        void showItemRefresh();

        void showItemStatus(int position, String value);

        void showItemDetail(String itemId, String value);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
