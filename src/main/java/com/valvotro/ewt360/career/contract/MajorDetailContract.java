/*
 * Declares a view that shows MajorDetail data, updates one item by position with text, and shows a
 * boolean favorite state. A presenter is bound to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.MajorDetail;

public interface MajorDetailContract {

    interface View2 extends BaseView {
        void showMajorDetail(MajorDetail data);

        void showMajorItem(int position, String content);

        void showFavoriteState(boolean favoriteState);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
