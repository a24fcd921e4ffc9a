/*
 * Declares the view callbacks for a paged homework list and a homework detail, plus message and
 * list-error displays, along with the presenter requests that load them. A list page is requested
 * by subject, user, page index, page size and type, and a detail is requested by user and homework
 * code.
 */
package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.homework.model.MyHomeworkDetailBean;
import com.valvotro.ewt360.homework.model.MyHomeworkListResponseBean;

public interface MyHomeworkContract {
    /**
     * 显示我的作业列表的类型和视图
     */
    interface MyHomeworkView extends BaseView {

        /**
         * 显示作业列表
         */
        void showHomeworkList(MyHomeworkListResponseBean myHomeworkListBean);

        /**
         * 显示我的作业详情
         */
        void showHomeworkDetail(MyHomeworkDetailBean myHomeworkDetailBean);

        void showMessage(String msg);

        /**
         * 显示列表错误
         */
        void showListError(String message);
    }

    /**
     * 用户的行为操作
     */
    interface MyHomeworkPresenter extends BasePresenter<MyHomeworkView> {

        /**
         * 加载我的作业列表
         */
        void loadHomeworkList(String subjectId, String userId, int pageIndex, int pageSize, int type);

        /**
         * 加载我的作业详情
         */
        void loadHomeworkDetail(String userId, String homeworkCode);
    }

}
