package com.valvotro.ewt360.core.media;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

import java.util.ArrayList;

/**
 * The full-screen player screen and its presenter.
 */
public interface PlayContract {

    interface PlayView extends BaseView {
        void showPlayList(ArrayList<PlayItem> list);

        /**
         * A notice shown for during milliseconds.
         */
        void showProgress(String message, int during);

        void showEmpty();
    }

    interface PlayPresenter extends BasePresenter<PlayView> {
        /**
         * Loads the whole course listId, from finished downloads first when needDecrypt.
         */
        void saveProgress(String listId, boolean needDecrypt);

        /**
         * Loads the single lesson lessonId, from its finished download first when needDecrypt.
         */
        void setCompleted(String lessonId, boolean needDecrypt);

        /**
         * Shows a one-item list that plays url.
         */
        void updateRecord(String url, String title);

        void play(PlayItem item);

        String getCurrentUrl();

        boolean isCompleted(PlayItem item);

        String getPlayUrl(PlayItem item);

        void download(PlayItem item);

        void share(PlayItem item);
    }
}
