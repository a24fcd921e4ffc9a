/*
 * Contract for the play detail screen. The view receives the play detail, comments and praise
 * state as beans, plus toasts and separate error callbacks with a type and message for loading,
 * collecting and submitting.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FMCommentBean;
import com.valvotro.ewt360.fm.model.FMPariseOrdownBean;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;

public interface FmPlayDetailContract {
    interface FmPlayDetailView extends BaseView {

        void showToast(String msg);

        void showPlayDetail(FMPlayDetailBean detail);

        void showComment(FMCommentBean comment);

        void showLoadError(int type, String msg);

        void showCollectError(int type, String msg);

        /**
         * Unlike the error callbacks, the action result carries a status, a message and a type.
         */
        void showActionResult(int status, String msg, int type);

        void showSubmitError(int type, String msg);

        /**
         * Praise state arrives through two callbacks, showPraiseUpdate and showPraiseResult, both
         * carrying FMPariseOrdownBean.
         */
        void showPraiseUpdate(FMPariseOrdownBean pariseOrdownBean);

        void showPraiseResult(FMPariseOrdownBean pariseOrdownBean);
    }

    interface FmPlayDetailPresenter extends BasePresenter<FmPlayDetailView> {
        void loadPlayDetail(int rId, int pageno, int pagesize);
        void loadComments(int rId, int pageno);
        void praise(int rId);
        void cancelPraise(int rId);
        /**
         * Takes a type, the rId, a pOpinionId, the content, the users and usernames strings, and
         * an int istext value.
         */
        void submitComment(int type, int rId, int pOpinionId, String content, String users, String usernames, int istext);
        void loadShareText(int rId);
    }
}
