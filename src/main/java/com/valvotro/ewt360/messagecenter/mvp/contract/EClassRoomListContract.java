/*
 * Defines the view and presenter pair for the class-room message list. The presenter, typed to
 * this view, hands a whole EClassRoomEntity page to showEClassRoomList.
 */
package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;

/**
 * Description:班级信息列表的Contract
 */
public interface EClassRoomListContract {
    interface EClassRoomListView extends BaseView {
        /**
         * 显示班级信息列表
         */
        void showEClassRoomList(EClassRoomEntity entity);
    }

    /**
     * Adds no methods beyond those of BasePresenter.
     */
    interface EClassRoomListPresenter extends BasePresenter<EClassRoomListView> {
    }
}
