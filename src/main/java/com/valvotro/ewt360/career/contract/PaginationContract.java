/*
 * Declares paging callbacks: a page count, start and end signals, items for a page index, and
 * empty and failure states.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface PaginationContract {

    interface View2 extends BaseView {
        void showPageCount(int pageCount);

        void showPageStart();

        void showPageItems(int pageIndex);

        void showPageEnd();

        void showPageEmpty();

        void showPageFailure();
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
