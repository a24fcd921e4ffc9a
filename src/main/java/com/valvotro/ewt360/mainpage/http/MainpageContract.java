/*
 * Defines the calls a main-page presenter makes back into its view, covering loading, sign-in
 * results, the pop-up window info, page items and animation frames.
 */
package com.valvotro.ewt360.mainpage.http;

import android.graphics.Bitmap;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.mainpage.model.MainpageWindowInfoBean;

import java.util.List;

public interface MainpageContract {

    interface View2 extends BaseView {
        void hideLoading();

        /**
         * Receives the count that the sign-in service reports on success, passed through
         * unchanged.
         */
        void onSignSuccess(int remedys);

        void onSignError(int code, String msg);

        void showWindowInfo(MainpageWindowInfoBean mainpageWindowInfoBean);

        void showItems(List<Object> items);

        void showAnimation(List<Bitmap> bitmaps);

    }

    interface Presenter extends BasePresenter<View2> {
    }

}
