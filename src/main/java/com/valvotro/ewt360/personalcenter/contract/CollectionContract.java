/*
 * Declares a collection list view that can replace or append courses and toggle a loading state;
 * its presenter adds no methods to BasePresenter.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.CollectionCourse;

import java.util.ArrayList;

public interface CollectionContract {

    interface CollectionView extends BaseView {
        void showCollections(ArrayList<CollectionCourse> data);

        void setLoadingVisible(boolean visible);

        void appendCollections(ArrayList<CollectionCourse> data);
    }

    interface CollectionPresenter extends BasePresenter<CollectionView> {
    }
}
