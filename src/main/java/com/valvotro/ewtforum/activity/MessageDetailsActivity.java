/*
 * Shows one forum message in detail: the thread's opening post on top, one reply beneath it, and
 * the reply's images in a grid. initViews reads the thread and post ids from the launching intent,
 * then buildPageInfo requests the post and shows a loading dialog until the callback arrives. A
 * successful response is parsed into notice, which showDetails renders and which startCommdetails
 * needs before it can open the comment screen. Tapping an image opens a pager at that image, and
 * the two navigation methods open the comment or thread screen and then close this one.
 */
package com.valvotro.ewtforum.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.api.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.ImageGridAdapter;
import com.valvotro.ewtforum.entitys.Noticetherad;
import com.valvotro.ewtforum.muliimage.utils.SmileyParser;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.GlideCircleTransform;
import com.valvotro.ewtforum.tools.TimeFormatter;
import com.valvotro.ewtforum.views.ExpandedListView;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;

import org.xutils.common.Callback.Cancelable;

/**
 * 消息详情页面
 */
public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;

    private ImageView avatarView;

    private TextView authorView;

    private TextView floorView;

    private TextView plateView;

    private ImageView gradeView;

    private ImageView subGradeView;

    private TextView timeView;

    private TextView contentView;

    private TextView headerView;

    private ImageView replyAvatarView;

    private TextView replyAuthorView;

    private TextView replyFloorView;

    private TextView replyTimeView;

    private TextView replyContentView;

    private ExpandedListView imageGrid;

    private ScrollView scrollView;

    private SmileyParser smileyParser;

    /**
     * threadId and postId are read from the intent extras "tid" and "pid" in initViews and default
     * to 0 when absent. They are sent as strings to the load call and passed on by the navigation
     * methods.
     */
    private int threadId;

    private int postId;

    /**
     * 进行等待的Loading提示框
     */
    private Dialog loadingDialog;

    /**
     * Stays null until a parse succeeds; startCommdetails checks for that.
     */
    private Noticetherad notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_details);

        // Must come first, because it creates loadingDialog and reads threadId and postId, and
        // buildPageInfo uses all three.
        initViews();

        buildPageInfo();
    }

    /**
     * Cancelled in onDestroy if still set.
     */
    private Cancelable detailsRequest;

    private void buildPageInfo() {
        loadingDialog.show();
        detailsRequest = ForumActionImpl.getInstance(this).loadPostById(threadId + "", postId + "",
                UserSession.getInstance(this).getUserId(), new ActionCallback(this) {
                    @Override
                    public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... extras) {
                        // Dismissed on every result before anything else, so the dialog never
                        // stays open after a failure.
                        loadingDialog.dismiss();
                        // The body arrives in errorMsg. A failed request leaves the views empty
                        // with no message, while a parse failure shows its description in a toast.
                        if (isSuccess) {
                            ForumResponseParser.parseMessageDetail(errorMsg, new ForumResponseParser.ContentCheckListener() {
                                @Override
                                public void onSuccess(Object entity) {
                                    notice = (Noticetherad) entity;
                                    showDetails();
                                }

                                @Override
                                public void onFailure(String resultDesc) {
                                    Toast.makeText(MessageDetailsActivity.this, resultDesc, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }

    private void showDetails() {
        smileyParser = new SmileyParser(this);
        // Both avatars are circle-cropped. Every reply field below is read from notice.comment.
        Glide.with(this).load(notice.avatar).transform(new GlideCircleTransform(this)).into(avatarView);
        Glide.with(this).load(notice.comment.avatar).transform(new GlideCircleTransform(this)).into(replyAvatarView);

        authorView.setText(notice.author);
        floorView.setText("楼主");
        // The opening post's dateline is cast to int for formatTime, while the reply's is passed
        // as it is.
        timeView.setText(TimeFormatter.formatTime(this, (int) notice.dateline));
        contentView.setText(smileyParser.parse(notice.subject));

        replyAuthorView.setText(notice.comment.author);
        // The reply position is followed by the floor suffix, so position 3 displays as "3楼".
        replyFloorView.setText(notice.comment.position + "楼");
        replyTimeView.setText(TimeFormatter.formatTime(this, notice.comment.dateline));
        replyContentView.setText(smileyParser.parse(notice.comment.message));

        final ArrayList<String> images = notice.comment.images;
        // A null or empty image list hides the grid; the click listener below is still attached,
        // but the grid stays hidden.
        if (images == null || images.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setAdapter(new ImageGridAdapter(this, images));
            scrollView.smoothScrollBy(0, 0);
        }

        Glide.with(this).load(notice.leveResid).into(gradeView);
        Glide.with(this).load(notice.comment.leveResid).into(subGradeView);

        // The click passes the tapped position and the same list to openImages.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImages(position, images);
            }
        });
    }

    private void initViews() {
        // Created here so buildPageInfo can show it right after initViews returns.
        loadingDialog = LoadingDialogs.createDialog(this, "正在加载数据...");
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        authorView = (TextView) findViewById(R.id.tv_title);
        floorView = (TextView) findViewById(R.id.position);
        plateView = (TextView) findViewById(R.id.plate_name);
        gradeView = (ImageView) findViewById(R.id.grade_imageview);
        subGradeView = (ImageView) findViewById(R.id.sub_grade_imageview);
        // The plate name is always hidden on this page.
        plateView.setVisibility(View.GONE);
        timeView = (TextView) findViewById(R.id.time);
        contentView = (TextView) findViewById(R.id.tv_content);

        headerView = (TextView) findViewById(R.id.title);
        headerView.setText("主题帖");

        replyAvatarView = (ImageView) findViewById(R.id.replies_ivavatar);
        replyAuthorView = (TextView) findViewById(R.id.replies_title);

        replyFloorView = (TextView) findViewById(R.id.replies_position);

        replyTimeView = (TextView) findViewById(R.id.replies_time);
        replyContentView = (TextView) findViewById(R.id.replies_content);
        imageGrid = (ExpandedListView) findViewById(R.id.gridview);
        scrollView = (ScrollView) findViewById(R.id.forum_scrollview_msgdetail);

        backView = (TextView) findViewById(R.id.back);
        // The back view is the only view given this listener, so onClick finishes the activity
        // unconditionally.
        backView.setOnClickListener(this);

        threadId = getIntent().getIntExtra("tid", 0);
        postId = getIntent().getIntExtra("pid", 0);
    }

    /**
     * Passes the whole list under "image_urls" and the tapped index under "image_index".
     */
    protected void openImages(int index, ArrayList<String> images) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (detailsRequest != null) {
            detailsRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start is recorded both by class name and by activity instance.
        NetworkUtil.recordPageStart(MessageDetailsActivity.class.getSimpleName());
        NetworkUtil.recordPageStart(this);
    }

    /**
     * Public with a View argument, the form Android calls for a layout's onClick attribute. It
     * does nothing until the details have loaded, because the comment screen needs the reply
     * author from notice; after opening that screen, this activity finishes.
     */
    public void startCommdetails(View v) {
        if (notice == null) {
            return;
        }
        ForumNavigator.from(this).openComment(this, threadId, postId, notice.comment.author, true);
        finish();
    }

    /**
     * Needs no loaded data: it opens the thread by threadId alone, with fixed values for the other
     * arguments, then finishes.
     */
    public void startForumdetails(View v) {
        ForumNavigator.from(this).openThreadDetail(1, "", threadId, "", "", 0, 0, false);
        finish();
    }
}
