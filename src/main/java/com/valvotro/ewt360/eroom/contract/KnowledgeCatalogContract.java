/*
 * MVP contract whose view shows a list of knowledge catalog types; the presenter declares nothing
 * beyond BasePresenter.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogTypeBean;

import java.util.ArrayList;

public interface KnowledgeCatalogContract {

    interface View2 extends BaseView {

        void showCatalogTypes(ArrayList<KnowledgeCatalogTypeBean> types);

    }

    interface Presenter extends BasePresenter<View2> {

    }
}
