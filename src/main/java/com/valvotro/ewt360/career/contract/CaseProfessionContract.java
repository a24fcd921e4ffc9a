/*
 * Ties a view with four display callbacks to a presenter bound to it through BasePresenter. The
 * callbacks cover categories, case info, a popup message and profession info.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.AllCategoryEntity;
import com.valvotro.ewt360.career.model.CaseInfoEntity;
import com.valvotro.ewt360.career.model.PopupMessage;
import com.valvotro.ewt360.career.model.ProfessionInfoEntity;

public interface CaseProfessionContract {

    interface View2 extends BaseView {

        void showCategories(AllCategoryEntity data);

        void showCaseInfo(CaseInfoEntity data);

        void showCasePopup(PopupMessage data);

        void showProfessionInfo(ProfessionInfoEntity data);
    }

    /**
     * Declares nothing beyond BasePresenter, so any request methods come from that base type.
     */
    interface Presenter extends BasePresenter<View2> {

    }
}
