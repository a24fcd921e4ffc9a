/*
 * Pairs a view that receives a list of FmTagBean with a presenter that loads tags for an int rId.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FmTagBean;

import java.util.ArrayList;

public interface FmTagContract {
    interface FmTagView extends BaseView {
        void showTags(ArrayList<FmTagBean> beanList);
    }

    interface FmTagPresenter extends BasePresenter<FmTagView> {
        void loadTags(int rId);
    }
}
