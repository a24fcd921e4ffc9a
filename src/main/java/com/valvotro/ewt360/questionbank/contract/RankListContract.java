/*
 * Pairs the ranking list view with a presenter that loads entries by page index and passes them to
 * showRankList as a list.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.RankListInfo;

import java.util.List;

/**
 * desp : 排行榜 Contract
 */

public interface RankListContract {
    interface View2 extends BaseView {

        //展示排行榜信息
        void showRankList(List<RankListInfo> rankListInfoList);
    }

    interface Presenter extends BasePresenter<View2> {
        //加载排行榜
        void loadRankList(int pageIndex);
    }
}
