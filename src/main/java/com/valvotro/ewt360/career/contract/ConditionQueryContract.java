/*
 * Describes the screen side of a condition query: popup messages, query types, query results, an
 * empty state and a cleared-conditions state. It also covers the subject list, the subject count
 * and per-item subject updates. The presenter is typed to this view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.ListKeMuBean;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.QueryConditionResponse;
import com.valvotro.ewt360.career.model.QueryTypesBean;

public interface ConditionQueryContract {

    interface View2 extends BaseView {
        void showPopupMessage(PopupMessage data);

        void showQueryTypes(QueryTypesBean data);

        void showConditionResponse(QueryConditionResponse data);

        void showEmptyState();

        void showClearedConditions();

        /**
         * 显示科目列表
         *
         * @param listKeMuBean bean
         */
        void showSubjectList(ListKeMuBean listKeMuBean);

        /**
         * 显示选中科目的个数
         *
         * @param count 个数
         */
        void showSubjectCount(int count);

        /**
         * 显示选中科目
         *
         * @param position 当前点击的位置
         * @param itemVal  当前点击的值
         */
        void showSubjectItem(int position, String itemVal);


    }

    /**
     * All presenter behaviour comes from BasePresenter bound to View2, since no methods are added
     * here.
     */
    interface Presenter extends BasePresenter<View2> {
    }
}
