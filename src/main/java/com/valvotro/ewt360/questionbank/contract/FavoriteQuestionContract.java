/*
 * Defines the favorites screen: loadFavorites takes no arguments, and the view receives the loaded
 * favorite questions as one list through showFavorites.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.FavoriteQuestionInfo;

import java.util.List;

/**
 * desp : 收藏题目界面 Contract
 */

public interface FavoriteQuestionContract {
    interface View2 extends BaseView {

        //展示收藏题目信息
        void showFavorites(List<FavoriteQuestionInfo> favoriteQuestionInfoList);
    }

    interface Presenter extends BasePresenter<View2> {

        //加载数据
        void loadFavorites();

    }
}
