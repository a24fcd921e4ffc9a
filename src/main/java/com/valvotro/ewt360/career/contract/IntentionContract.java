/*
 * Defines a view that shows an IntentionCountAndListBean and updates one item by position with
 * display text. It also shows a count given both as an int size and as a string.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.IntentionCountAndListBean;

public interface IntentionContract {

    interface View2 extends BaseView {
        void showIntentionList(IntentionCountAndListBean intentionCount);

        void showIntentionItem(int position, String displayValue);

        void showIntentionCount(int size, String count);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
