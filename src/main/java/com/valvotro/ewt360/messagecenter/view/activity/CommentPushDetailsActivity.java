/*
 * Shows the detail of one comment reply that arrived by push. initEventAndData reads the push
 * type, comment id, source id and forum type from the launching intent. It builds a per-type
 * PushItem controller with PushItemFactory, hands it the presenter, and starts the request through
 * reply. Results arrive through the four show…CommentDetail callbacks, and bindDetail then reads
 * every displayed field back from the controller, so setEntity must run before bindDetail. The
 * same pushType and ids feed the analytics extras from extres and getExtras, and taps on the title
 * strip and the more link are forwarded to the controller.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.muliimage.text.TextFormatter;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DataManager;
import com.valvotro.commom.utils.DateFormatUtils;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushCommentDetailContract;
import com.valvotro.ewt360.messagecenter.presenter.CommentDetailPresenter;
import com.valvotro.ewt360.messagecenter.push2.PushItem;
import com.valvotro.ewt360.messagecenter.push2.PushItemFactory;
import com.valvotro.ewt360.messagecenter.model.BBSPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.CoursePushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.FMPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.NewspaperPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.view.adapter.ImageGridAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;
import com.orhanobut.logger.Logger;

import com.valvotro.ewt360.core.forum.model.Imagedetail;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName("messagecenter_commentdetail_page")
public class CommentPushDetailsActivity extends BasePresenterActivity<CommentDetailPresenter>
        implements PushCommentDetailContract.PushCommentDetailView, ExtraProvider {

    @BindView(R.id.loading_progressLayout)
    public ProgressLayout mLoadingProgressLayout;
    @BindView(R.id.header_img)
    public ImageView mHeaderImg;
    @BindView(R.id.title)
    public TextView mTitleTv;
    @BindView(R.id.title_tv)
    public TextView mContentTitleTv;
    @BindView(R.id.m_name_textview)
    public TextView mNameTv;
    @BindView(R.id.more_textview)
    public TextView mMoreTv;
    @BindView(R.id.comment_gridview)
    public ExpandedListView mExpandedListView;
    @BindView(R.id.head_portrait_img)
    public ImageView mHeadPortraitImg;
    @BindView(R.id.replyperson_tv)
    public TextView mReplypersonTv;
    @BindView(R.id.replytime_tv)
    public TextView mReplytimeTv;
    @BindView(R.id.replycontent_tv)
    public TextView mReplycontentTv;
    @BindView(R.id.bereplycontent_tv)
    public TextView mBereplycontentTv;
    @BindView(R.id.title_line)
    public RelativeLayout mTitlelineRelativeLayout;
    /**
     * Per-push-type controller created in initEventAndData; it is null until then, so the view
     * callbacks and click handlers depend on initEventAndData having run first.
     */
    PushItem detailController;
    private int pushType;
    private String commentId;
    private String sourceId;
    private int bbsType;


    /**
     * The source id is stored under the key "sourseId", and initEventAndData reads it back with
     * the same spelling, so both places must change together.
     */
    public static void start(Context context, int pushType, String commentId, String sourceId, int bbsType) {
        Intent intent = new Intent(context, CommentPushDetailsActivity.class);
        intent.putExtra("type", pushType);
        intent.putExtra("commentId", commentId);
        intent.putExtra("sourseId", sourceId);
        intent.putExtra("bbsType", bbsType);
        context.startActivity(intent);
    }


    @Override
    public void showLoading(String word) {
        mLoadingProgressLayout.showLoading();
    }


    /**
     * Ignores code and message; the retry listener reruns loadDetail, which shows the loading
     * state again and reissues the request.
     */
    @Override
    public void showError(int code, String message) {
        mLoadingProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

    /**
     * Used when a callback delivers a null entity; unlike showError it passes no click listener,
     * so no retry is offered.
     */
    private void showEmptyState() {
        mLoadingProgressLayout.showErrorWithImage(null, com.valvotro.ewt360.msgcenter.R.mipmap.search_no_icon,
                "暂无详情", false);
    }


    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.msgcenter.R.layout.messagecenter_content_comment_details;
    }


    @Override
    protected void initPresenter() {
        mPresenter = new CommentDetailPresenter();
    }


    @Override
    protected void initEventAndData() {
        // Missing extras fall back to pushType 0 and bbsType 1, while commentId and sourceId stay
        // null if absent.
        pushType = getIntent().getIntExtra("type", 0);
        commentId = getIntent().getStringExtra("commentId");
        sourceId = getIntent().getStringExtra("sourseId");
        bbsType = getIntent().getIntExtra("bbsType", 1);
        mTitleTv.setText("评论详情");
        // Must be created before loadDetail, which calls reply on it.
        detailController = PushItemFactory.create(pushType, this, mPresenter);
        loadDetail();
    }

    /**
     * The four show…CommentDetail callbacks share one shape: a null entity shows the empty state
     * and logs a warning, otherwise the entity goes to the controller before bindDetail reads it.
     */
    @Override
    public void showBbsCommentDetail(BBSPushCommentDetailEntity bbsPushCommentDetailEntity) {

        if (bbsPushCommentDetailEntity == null) {
            showEmptyState();
            Logger.w("bbsPushCommentDetailEntity is NULL");
        } else {
            detailController.setEntity(bbsPushCommentDetailEntity);
            bindDetail();
        }
    }

    /**
     * The binding routes only title_line clicks here, so the id check passes for those and the
     * controller opens the source.
     */
    @OnClick(R.id.title_line)
    public void onclick(View v) {
        if (v.getId() == com.valvotro.ewt360.msgcenter.R.id.title_line) {
            detailController.openSource();
        }
    }


    @Override
    public void showFmCommentDetail(FMPushCommentDetailEntity fmPushCommentDetailEntity) {
        if (fmPushCommentDetailEntity == null) {
            showEmptyState();
            Logger.w("fmPushCommentDetailEntity is NULL");
        } else {
            detailController.setEntity(fmPushCommentDetailEntity);
            bindDetail();
        }
    }

    @Override
    public void showCourseCommentDetail(CoursePushCommentDetailEntity coursePushCommentDetailEntity) {
        if (coursePushCommentDetailEntity == null) {
            showEmptyState();
            Logger.w("coursePushCommentDetailEntity is NULL");
        } else {
            detailController.setEntity(coursePushCommentDetailEntity);
            bindDetail();
        }
    }

    @Override
    public void showNewspaperCommentDetail(NewspaperPushCommentDetailEntity newspaperPushCommentDetailEntity) {
        if (newspaperPushCommentDetailEntity == null) {
            showEmptyState();
            Logger.w("fmPushCommentDetailEntity is NULL");
        } else {
            detailController.setEntity(newspaperPushCommentDetailEntity);
            bindDetail();
        }
    }


    /**
     * Requests the comment detail through the controller for the current push type.
     */
    private void loadDetail() {
        showLoading("");
        // bbsType is sent as a string, e.g. 1 becomes "1".
        detailController.reply(commentId, sourceId, bbsType + "");

    }

    /**
     * Fills every view from the controller's current entity and finally switches the progress
     * layout to its content; it is only invoked from the show callbacks, right after setEntity.
     */
    private void bindDetail() {
        ImageLoaderFactory.getInstance().loadImage(mContext, detailController.getIcon(), mHeaderImg);
        ImageLoaderFactory.getInstance().loadWithPlaceholder(mContext, detailController.getReplyAvatar()
                , com.valvotro.ewt360.msgcenter.R.mipmap.morentouxiang, mHeadPortraitImg);
        mContentTitleTv.setText(detailController.getTitle());
        mNameTv.setText(detailController.getAuthorLabel());
        mReplypersonTv.setText(detailController.getReplyAuthor() + "回复了你");
        // The current time plus NetworkInfo2.startTime is divided by 1000, so the reference time
        // for relative formatting is in seconds; e.g. a sum of 1,500,000 ms gives 1500.
        mReplytimeTv.setText(DateFormatUtils.formatRelativeTime(this, detailController.getTime()
                , (System.currentTimeMillis() + NetworkInfo2.startTime) / 1000L));
        mReplycontentTv.setText(TextFormatter.getInstance(this).format(detailController.getReplyContent()));

        // With no quoted original text the view is hidden, and for pushType 1 the more link is
        // relabelled; otherwise the original is formatted the same way as the reply.
        if (detailController.getPreContent() == null || detailController.getPreContent().equals("")) {
            mBereplycontentTv.setVisibility(View.GONE);
            if (pushType == 1) {
                mMoreTv.setText("查看更多回帖>");
            }
        } else {
            mBereplycontentTv.setText(TextFormatter.getInstance(this).format(detailController.getPreContent()));
        }

        ArrayList<Imagedetail> muliImage = detailController.getReplyImages();
        // A null image list leaves the grid without an adapter; the grid width is getWidth() minus
        // 100 dp in pixels, which at a density of 2 is getWidth() minus 200 px.
        if (muliImage != null) {
            mExpandedListView.setAdapter(
                    new ImageGridAdapter(this, muliImage, getWidth() - DisplayUtils.dipToPx(this, 100)));
        }
        mLoadingProgressLayout.showContent();
    }


    @OnClick(R.id.more_textview)
    public void onClick() {
        detailController.open();
    }

    /**
     * Types 0, 1 and 2 add the source id under fm_id, thread_id or course_id plus post_id for the
     * comment, and other types add no ids. message_id is added only when the stored msg_id is
     * non-empty. A JSONException is logged and the partly filled object is still returned.
     */
    @Override
    public JSONObject extres() {

        JSONObject object = new JSONObject();
        try {
            switch (pushType) {
                case 0://fm
                    object.put("fm_id", sourceId);
                    object.put("post_id", commentId);
                    break;
                case 1://bbs
                    object.put("thread_id", sourceId);
                    object.put("post_id", commentId);
                    break;
                case 2://course
                    object.put("course_id", sourceId);
                    object.put("post_id", commentId);
                    break;
                default:
                    break;
            }
            String msgId = EventFacade.getSuperData("msg_id", "");
            if (!TextUtils.isEmpty(msgId)) {
                object.put("message_id", msgId);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return object;
    }

    /**
     * Same keys and type cases as extres but returned as a map, with msg_id read from DataManager
     * instead of EventFacade.
     */
    @Override
    public HashMap<String, Object> getExtras() {
        HashMap map = new HashMap();
        switch (pushType) {
            case 0://fm
                map.put("fm_id", sourceId);
                map.put("post_id", commentId);
                break;
            case 1://bbs
                map.put("thread_id", sourceId);
                map.put("post_id", commentId);
                break;
            case 2://course
                map.put("course_id", sourceId);
                map.put("post_id", commentId);
                break;
            default:
                break;
        }
        String msgId = DataManager.getData("msg_id", "");
        if (!TextUtils.isEmpty(msgId)) {
            map.put("message_id", msgId);
        }
        return map;
    }

}
