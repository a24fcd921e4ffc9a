/*
 * Loads the options for a homework tag filter and remembers the last selection. createTag fetches
 * the tag groups and passes them to the view. mergeTags turns the chosen grade and subject tags
 * into comma-separated id strings, shows them, and keeps the first id of each in selectedTagIds.
 * getTagIndexes returns that memory and loadTags resets it to zeros.
 */
package com.valvotro.ewt360.homework.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.homework.contract.HomeworkTagContract;
import com.valvotro.ewt360.homework.http.HomeworkHttpClient;
import com.valvotro.ewt360.homework.http.HomeworkService;
import com.valvotro.ewt360.homework.http.request.BaseRequestModel;
import com.valvotro.ewt360.homework.model.HomeworkTagBean;
import com.valvotro.ewt360.homework.model.TagItemBean;

import java.util.List;

/**
 * 标签筛选类
 */

public class TagFilterPresenter extends RxPresenter<HomeworkTagContract.HomeworkTagView> implements HomeworkTagContract.HomeworkTagPresenter {

    /**
     * Slot 0 holds the first grade tag id and slot 1 the first subject tag id. A slot is 0 when
     * nothing is selected.
     */
    private int[] selectedTagIds = new int[]{0,0};
    private HomeworkService httpService;

    public TagFilterPresenter() {
        httpService = HomeworkHttpClient.getInstance().getService();
    }

    @Override
    public void createTag(String token, final String tagId) {
        BaseRequestModel requestModel = new BaseRequestModel();
        requestModel.token = token;
        requestModel.now = System.currentTimeMillis();
        // The signature covers only the timestamp and the token.
        requestModel.sign = SignUtils.signParams(String.valueOf(requestModel.now), token);

        addSubscribe(httpService.getSearchOptions(requestModel)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<List<HomeworkTagBean>>() {
                    @Override
                    public void onNext(List<HomeworkTagBean> tags) {
                        onTagsLoaded(tags);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                    }

                    public void onTagsLoaded(List<HomeworkTagBean> tags) {
                        mView.showTags(tags);
                    }
                }));
    }

    @Override
    public void saveTags(List<HomeworkTagBean> tags) {
        // Passes the tags to the view without storing them.
        mView.showSelectedTags(tags);
    }

    /**
     * 标签筛选完成
     */
    @Override
    public void mergeTags(List<TagItemBean> gradeTag, List<TagItemBean> subjectTag) {
        // Grade tags go into the value named editionIds and subject tags into groupIds, and the
        // view receives them in that order.
        String editionIds = joinTagValues(gradeTag);
        String groupIds = joinTagValues(subjectTag);
        // Only the first id of each joined string is stored, and an empty string is stored as 0.
        // For example, "3,5" stores 3.
        selectedTagIds[0] = firstTagId(editionIds);
        selectedTagIds[1] = firstTagId(groupIds);
        mView.showTagResult(editionIds, groupIds);
    }

    /**
     * 获取上次标签
     */
    @Override
    public int[] getTagIndexes() {
        // Returns the live array rather than a copy, so a caller that writes to it changes the
        // presenter's memory.
        return selectedTagIds;
    }

    @Override
    public void loadTags() {
        // Sets both slots to 0 in place, so an array obtained earlier from getTagIndexes also
        // shows the reset.
        for (int i = 0; i < selectedTagIds.length; i++) {
            selectedTagIds[i] = 0;
        }
    }

    /**
     * 根据标签数据，生成id的字符串，以逗号分割
     *
     * @param tags 集合
     * @return Id集合的字符串
     */
    private String joinTagValues(List<TagItemBean> tags) {
        StringBuilder builder = new StringBuilder("");
        for (TagItemBean tag : tags) {
            builder.append(String.valueOf(tag.value)).append(",");
        }
        // Drops the trailing comma, so values 3 and 5 give "3,5". An empty list gives "".
        if (builder.length() == 0) {
            return "";
        }
        return builder.subSequence(0, builder.length() - 1).toString();
    }

    private int firstTagId(String ids) {
        // Throws NumberFormatException if the first part is not an integer. For example, "12,7"
        // gives 12.
        return ids.isEmpty() ? 0 : Integer.parseInt(ids.split(",")[0]);
    }
}
