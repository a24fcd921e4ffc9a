/*
 * Gives the favorites view three outcomes to show: a loaded MyFavorite, an error and an empty
 * result. It binds a presenter typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.MyFavorite;

public interface FavoriteContract {

    interface View2 extends BaseView {
        void showFavorite(MyFavorite myFavorite);

        void showFavoriteError();

        void showFavoriteEmpty();
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
