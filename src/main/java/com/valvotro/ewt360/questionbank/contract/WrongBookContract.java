/*
 * Defines the wrong-question book screen: loadWrongBook takes no arguments, and the view receives
 * the entries as a WrongBookInfo list through showWrongBooks.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.WrongBookInfo;

import java.util.List;

/**
 * desp : 错题本 Contract
 */

public interface WrongBookContract {
    interface View2 extends BaseView {

        //展示错题本信息
        void showWrongBooks(List<WrongBookInfo> wrongBookInfoList);
    }

    interface Presenter extends BasePresenter<View2> {

        //加载数据
        void loadWrongBook();

    }
}
