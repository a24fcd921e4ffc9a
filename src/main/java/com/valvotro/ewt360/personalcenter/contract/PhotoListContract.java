/*
 * Declares a photo list screen: the presenter's loadPhotos leads the view to show a list of image
 * strings or a message.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

import java.util.List;

public interface PhotoListContract {

    interface PhotoListView extends BaseView {
        void showMessage(String msg);

        void showImages(List<String> data);
    }

    interface PhotoListPresenter extends BasePresenter<PhotoListView> {
        void loadPhotos();
    }
}
