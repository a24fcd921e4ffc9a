/*
 * Pairs a view that receives one ColumnBean with a presenter, typed to that view through
 * BasePresenter, that requests a column with a page index and page size.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.ColumnBean;

public interface ColumnDetailContract {
    interface ColumnDetailView extends BaseView {
        void showColumn(ColumnBean bean);
    }

    interface ColumnDetailPresenter extends BasePresenter<ColumnDetailView> {
        void loadColumn(int pageIndex, int pageSize);
    }
}
