/*
 * Pairs a view that receives a list of ColumnBean with a presenter, typed to that view through
 * BasePresenter, that loads columns by page index and page size.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.ColumnBean;

import java.util.ArrayList;

public interface ColumnListContract {
    interface ColumnListView extends BaseView {
        void showColumns(ArrayList<ColumnBean> columns);
    }

    interface ColumnListPresenter extends BasePresenter<ColumnListView> {
        void loadColumns(int pageIndex, int pageSize);
    }
}
