/*
 * Declares the tag screen's view callbacks and its presenter requests. The view receives the full
 * tag list, the selected tags, and the outcome of a tag action with a message and a flag. The
 * presenter loads, creates, merges and saves tags, and reports the selected tag indexes.
 */
package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.homework.model.HomeworkTagBean;
import com.valvotro.ewt360.homework.model.TagItemBean;

import java.util.List;

public interface HomeworkTagContract {
    interface HomeworkTagView extends BaseView {
        void showTags(List<HomeworkTagBean> tags);

        void showSelectedTags(List<HomeworkTagBean> tags);

        void showTagResult(String msg, String flag);

    }

    interface HomeworkTagPresenter extends BasePresenter<HomeworkTagView> {
        void loadTags();

        void createTag(String name, String ext);

        int[] getTagIndexes();

        void mergeTags(List<TagItemBean> old, List<TagItemBean> latest);

        void saveTags(List<HomeworkTagBean> tags);
    }

}
