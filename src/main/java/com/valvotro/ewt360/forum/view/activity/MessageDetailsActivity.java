/*
 * Shows one forum thread's opening post together with a single reply, fetched by thread id and
 * post id taken from the launching intent. initEventAndData first binds views and reads the ids in
 * initViews, then loadDetails starts the request; this order is required because the request sends
 * those ids and shows the dialog created there. A successful response is parsed into the notice
 * field and bindData fills the header and reply views, wiring image taps to a full-screen pager.
 * The pending request is kept so onDestroy can cancel it, and the back control closes the screen.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.muliimage.text.TextFormatter;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.Noticetherad;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.ImageGridAdapter;
import com.valvotro.moses.annotation.AliasName;

import org.xutils.common.Callback.Cancelable;

import java.util.ArrayList;

/**
 * The route path lets other modules open this screen through the router; the alias annotation
 * gives the page its name.
 */
@Route(path = "/forum/open_messagedetail")
@AliasName("forum_message_details_page")
public class MessageDetailsActivity extends BasePresenterActivity implements View.OnClickListener {

    private TextView backButton;            //返回

    private TextView titleText;             //标题
    private TextView contentText;           //发帖内容
    private TextView posterLabel;           //楼主
    private TextView timeText;              //发帖时间
    private ImageView avatarImage;          //发帖人头像
    private TextView plateName;             //板块名字
    private ImageView gradeImage;           //年级图标
    private ImageView subGradeImage;        //年级子图标，显示家长学生老师等



    private Dialog loadingDialog;
    private TextFormatter textFormatter;

    /**
     * Read from the "tid" intent extra, 0 when absent, and used both for the reply request and for
     * opening the full thread.
     */
    private int threadId;
    /**
     * Read from the "pid" extra with default 0; both ids are sent as strings, so 12 becomes "12".
     */
    private int postId;

    /**
     * Null until a response is parsed; bindData reads it and its comment member, so it must run
     * only after a successful parse.
     */
    private Noticetherad notice;


    private TextView titleLabel;
    private TextView replyAuthor ;          //回复作者
    private ImageView replyAvatar;          //回复作者头像
    private TextView replyTime;             //回复时间
    private TextView replyFloor;            //回复楼层
    private TextView replyContent;          //回复内容
    private ExpandedListView imageGrid;
    private ScrollView scrollView;          //滚动条容器

    /**
     * Handle of the reply request, cancelled in onDestroy when set.
     */
    private Cancelable request;

    @Override
    protected int getLayout() {
        return R.layout.forum_message_details;
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * initViews must come first: it creates loadingDialog and reads the ids that loadDetails uses.
     */
    @Override
    protected void initEventAndData() {
        initViews();
        loadDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and resume are keyed by the class simple name and paired with the
        // end and pause calls in onPause.
        CommonHelper.onPageStart(MessageDetailsActivity.class.getSimpleName());
        CommonHelper.onPageResume(MessageDetailsActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonHelper.onPageEnd(MessageDetailsActivity.class.getSimpleName());
        CommonHelper.onPagePause(MessageDetailsActivity.this);


    }

    //加载数据
    private void loadDetails() {
        // The dialog is shown before the request and dismissed in the callback whether or not the
        // request succeeded.
        loadingDialog.show();
        request = ForumActionImpl.getInstance(this).getReplies(threadId+"",postId + "", ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
            @Override
            public void onResult(boolean success, int resultCode, String resultMsg, String... results) {
                loadingDialog.dismiss();
                // On failure only the dialog is closed; no message is shown and the views keep
                // their layout defaults.
                if (success) {
                    ForumJsonParser.parseNoticeThread(resultMsg, new ForumJsonParser.ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            notice = (Noticetherad) object;
                            bindData();
                        }

                        @Override
                        public void onError(String resultMessage) {
                            // A parse error is reported with the parser's own message as a short
                            // toast, and bindData is not called.
                            Toast.makeText(MessageDetailsActivity.this, resultMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }
    //绑定数据
    private void bindData() {
        textFormatter = TextFormatter.getInstance(this);
        ImageLoaderFactory.getInstance().loadCircle(mContext, notice.avatar, avatarImage);
        ImageLoaderFactory.getInstance().loadCircle(mContext, notice.comment.avatar, replyAvatar);
        titleText.setText(notice.author);
        posterLabel.setText("楼主");
        // The thread time is cast to int for the seconds-based formatter, while the reply time
        // goes to formatRelativeTime as it is.
        timeText.setText(TimeUtils.formatRelativeTimeSec(this, (int) notice.dateline));
        contentText.setText(textFormatter.format(notice.subject));
        replyAuthor.setText(notice.comment.author);
        // The floor suffix is appended to the position, so position 3 shows "3楼".
        replyFloor.setText(notice.comment.position + ("楼"));
        replyTime.setText(TimeUtils.formatRelativeTime(this, notice.comment.dateline));
        replyContent.setText(textFormatter.format(notice.comment.message));

        // Held in a final local so the click listener below captures the same list passed to the
        // adapter.
        final ArrayList<String> images = notice.comment.images;
        // A null or empty list hides the grid; the listener is still attached but has no items to
        // fire on.
        if (images == null || images.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setAdapter(new ImageGridAdapter(MessageDetailsActivity.this, images));
            scrollView.smoothScrollBy(0,0);
        }
        ImageLoaderFactory.getInstance().loadResource(mContext,notice.leveResid,gradeImage);
        ImageLoaderFactory.getInstance().loadImage(mContext,notice.comment.groupicon,subGradeImage);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImages(position, images);
            }
        });
    }

    /**
     * The pager gets the whole URL list under "image_urls" and the tapped index under
     * "image_index", so tapping the second thumbnail passes 1.
     */
    protected void openImages(int position, ArrayList<String> images) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    //打开论坛详情页
    public void startForumdetails(View view) {
        // Opens the full thread for threadId through the navigator, then finishes so back does not
        // return here.
        ForumNavigator.getInstance(MessageDetailsActivity.this).openPostDetail(1, "", threadId, "", "", 0, 0, false);
        this.finish();
    }
    //打开回复详情
    public void startCommdetails(View view) {
        if(notice != null && notice.comment != null) {
        }
        ToastUtils.showToastWithDuration(MessageDetailsActivity.this,"数据异常",0);
        finish();

    }
    // 初始化View
    private void initViews() {
        // Created before loadDetails, which shows it immediately.
        loadingDialog = DialogFactory.createProgressDialog(this, "正在加载数据...");
//顶部
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);//头像
        titleText = (TextView) findViewById(R.id.tv_title);//标题
        posterLabel = (TextView) findViewById(R.id.position);//楼主
        plateName = (TextView) findViewById(R.id.plate_name);//板块名称
        gradeImage = ((ImageView)findViewById(R.id.grade_imageview));   //年级
        subGradeImage = ((ImageView)findViewById(R.id.sub_grade_imageview));    //年级子分类
        // The board name stays hidden here; bindData never fills it.
        plateName.setVisibility(View.GONE);
        timeText = (TextView) findViewById(R.id.time);
        contentText = (TextView) findViewById(R.id.tv_content);
        titleLabel = (TextView) findViewById(R.id.title);//标题
        titleLabel.setText("主题帖");
//回复
        replyAvatar = (ImageView) findViewById(R.id.replies_ivavatar);//头像
        replyAuthor = (TextView) findViewById(R.id.replies_title);//标题
        replyFloor = (TextView) findViewById(R.id.replies_position);//楼层
        replyTime =  (TextView) findViewById(R.id.replies_time);
        replyContent = (TextView) findViewById(R.id.replies_content);
        imageGrid = (ExpandedListView) findViewById(R.id.gridview);
        scrollView =(ScrollView)findViewById(R.id.forum_scrollview_msgdetail);
        backButton = (TextView)findViewById(R.id.back);
        //设置监听
        backButton.setOnClickListener(this);
        //获取传入数据
        threadId = getIntent().getIntExtra("tid", 0);
        postId = getIntent().getIntExtra("pid", 0);
    }


    @Override
    protected void onDestroy() {
        // request is null only if loadDetails never ran, so the check avoids cancelling nothing.
        if(request!=null) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * The presenter callbacks are left empty; loading feedback comes from loadingDialog in
     * loadDetails instead.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showError(int code, String msg) {
    }
}
