/*
 * Lets a presenter update single list items by position, either with text or with an int tag and a
 * selected flag.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface ItemSelectionContract {

    interface View2 extends BaseView {
        void showSelectionText(int position, String text);

        void showSelectionState(int position, int tag, boolean isSelection);
    }

    interface Presenter extends BasePresenter<View2> {

    }
}
