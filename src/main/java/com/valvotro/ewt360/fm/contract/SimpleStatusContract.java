/*
 * Contract for praise actions: the view gets a message or an empty state, and the presenter
 * praises a post by String id or a comment by int id.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface SimpleStatusContract {
    interface SimpleStatusView extends BaseView {
        void showMessage(String msg);

        void showEmpty();
    }

    interface SimpleStatusPresenter extends BasePresenter<SimpleStatusView> {
        void praisePost(String pid);
        void praiseComment(int id);
    }
}
