/*
 * Defines the view and presenter pair for class-room info. The presenter, typed to this view,
 * hands an EClassRoomEntity to showEClassRoom.
 */
package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;

/**
 * Description:班级信息的Contract
 */
public interface EClassRoomContract {
    interface EClassRoomView extends BaseView {
        /**
         * 显示班级信息
         */
        void showEClassRoom(EClassRoomEntity entity);
    }

    /**
     * Adds no methods; all of its calls come from BasePresenter.
     */
    interface EClassRoomPresenter extends BasePresenter<EClassRoomView> {
    }
}
