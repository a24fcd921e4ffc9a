/*
 * Shows one forum section as a pageable post list, with a header that holds the section's logo and
 * description; the section title and fid come from the launching intent. onCreate wires the views
 * and listeners, then reload starts loadPosts. Pull-down resets the page counter to 1, and pull-up
 * fetches the next page while fewer posts are shown than the section's reported count. Each
 * successful response is parsed into sectionData, appended to postList (which the adapter shares)
 * and advances page. The post button first asks the server for permission, and a returned result
 * code of 2 triggers a page-1 reload that scrolls back to the top.
 */
package com.valvotro.ewtforum.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.utils.ActivityUtil;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.NetworkUtil.NetworkState;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.PostListAdapter;
import com.valvotro.ewtforum.entitys.ForumHotPostEntity;
import com.valvotro.ewtforum.entitys.ForumSectionPostEntity;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.TimeFormatter;
import com.valvotro.ewtforum.views.LoadingDialogs;
import com.valvotro.ewtforum.views.MstPullToRefreshBase;
import com.valvotro.ewtforum.views.MstPullToRefreshListView;
import com.valvotro.ewtforum.views.SwipeMenuListView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class SectionPageActivity extends FragmentActivity {

    private TextView titleView;//标题
    private TextView backButton;//返回键
    private TextView sendPostButton;//发帖按钮
    private SwipeMenuListView listView; //论坛列表
    private MstPullToRefreshListView refreshListView; //刷新的论坛列表
    private ImageView toTopButton;//置顶按钮

    private LayoutInflater inflater = null;
    private View headerView = null;


    private ImageView expandIcon;//头部logo
    private TextView expandText;//头部描述

    /**
     * Replaced by the intent's title extra, which may be null; it is used in the title bar, the
     * page-log url and click tracking.
     */
    private String sectionTitle ="";
    /**
     * Stays -1 when the intent has no fid extra, and loadPosts then requests nothing because it
     * needs a positive id.
     */
    private int fid = -1;//版块id
    private PostListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place
     * rather than replaced, and notifyDataSetChanged must follow each change.
     */
    private ArrayList<ForumHotPostEntity> postList;//显示的数据
    /**
     * Holds the latest parsed page; its count bounds pull-up loading and its logo and description
     * fill the header.
     */
    private ForumSectionPostEntity sectionData;//请求结果
    private View emptyView;//没有数据显示的view


    /**
     * Taken from the response whenever it reports page 1.
     */
    private int topPostNum = 0;//置顶帖子数目
    private org.xutils.common.Callback.Cancelable sectionRequest;//版块请求
    /**
     * Next page to request; it starts at 1, is reset to 1 for pull-down and after posting, and is
     * incremented only after a matching page is appended.
     */
    private int page = 1;//请求显示页面
    private Dialog loadingDialog;//发帖等待框
    private org.xutils.common.Callback.Cancelable sendPostRequest;//发帖请求
    private LinearLayout noNetLayout;// 无网络的布局
    private Button reloadButton;// 重新加载按钮
    /**
     * Set when a post returns and cleared once the following page-1 response has been shown and
     * the list scrolled to its first row.
     */
    private Boolean refreshPending=false;//发帖后滚动到第一条

    /**
     * Used both as the request code for SendPostActivity and as the result code that
     * onActivityResult reacts to.
     */
    private final int sendPostRequestCode = 2;

    /**
     * Builds the log entry for this screen; with the title Math the url is
     * com.valvotro.ewtforum.activity.SectionPageActivity|value=Math, and inTime is the moment of
     * the call, which happens on each resume.
     */
    protected com.valvotro.ewt360.tslog.entity.PageInfo buildPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.inTime = System.currentTimeMillis();
        pageInfo.url = getClass().getName() + "|value=" + sectionTitle;
        pageInfo.ref="";
        pageInfo.lt="1";
        return pageInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ActivityStack.enabled) {
            ActivityStack.push(this);
        }
        // The dialog is created once and reused for every permission check.
        loadingDialog = LoadingDialogs.create(this, "数据加载中...");
        setContentView(R.layout.activity_forum_section_page);

        titleView = (TextView) findViewById(R.id.title);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and added to the inner list below, so it scrolls
        // together with the posts.
        headerView = inflater.inflate(R.layout.head_forum_section_page, null, true);
        expandIcon = (ImageView) headerView.findViewById(R.id.iv_expande);
        expandText = (TextView) headerView.findViewById(R.id.tv_expande);

        backButton = (TextView) findViewById(R.id.back);
        sendPostButton = (TextView) findViewById(R.id.tv_send_post);
        toTopButton = (ImageView) findViewById(R.id.iv_to_top);
        refreshListView = (MstPullToRefreshListView) findViewById(R.id.lv_section_post);
        emptyView = findViewById(R.id.emptyView);
        postList = new ArrayList<ForumHotPostEntity>();
        adapter = new PostListAdapter(false, this, postList, getResources().getDisplayMetrics().widthPixels);
        refreshListView.setAdapter(adapter);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        refreshListView.setMode(MstPullToRefreshBase.Mode.BOTH);
        listView= refreshListView.getRefreshableView();
        registerForContextMenu(listView);
        listView.addHeaderView(headerView);

        noNetLayout = (LinearLayout) findViewById(R.id.view_no_net);
        reloadButton = (Button) findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });


        Intent intent = getIntent();
        // Extras are read before reload runs at the end of onCreate, since loadPosts depends on
        // fid.
        if(intent!=null){
        sectionTitle= intent.getStringExtra("title");
        titleView.setText(sectionTitle);
        fid= intent.getIntExtra("fid", -1);
    }

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshListView.setOnRefreshListener(new MstPullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(MstPullToRefreshBase mstPullToRefreshBase) {
                // Resetting page makes the next matching response clear postList before adding the
                // first page.
                page = 1;
                loadPosts();
            }

            @Override
            public void onPullUpToRefresh(MstPullToRefreshBase mstPullToRefreshBase) {
                // Stops at the reported total: with count 45 and pages of 20, pull-ups load 40 and
                // then 45 rows, and the next pull-up only ends the refresh indicator; before any
                // response arrives sectionData is null, so nothing loads.
                if (postList != null && sectionData != null) {
                    if (postList.size() < sectionData.count) {
                        loadPosts();
                    } else {
                        refreshListView.onRefreshComplete();
                    }
                } else {
                    refreshListView.onRefreshComplete();
                }
            }
        });

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // The to-top button is shown whenever the first visible row is not row 0, and row 0
            // counts header rows too.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               //当滚动到首页
                if( firstVisibleItem == 0){
                    toTopButton.setVisibility(View.GONE);
                }else{
                    toTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        });

        /**
         * 请求点击发布按钮结果
         */
        sendPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查询是否允许发帖
                loadingDialog.show();
                // The dialog is dismissed in the callback whatever the outcome; only errorCode 200
                // opens the editor, and any other code shows the parsed error message.
                sendPostRequest = ForumActionImpl.getInstance(SectionPageActivity.this).checkPostPermission(+fid + "", UserSession.getInstance(SectionPageActivity.this).getUserId(), new ActionCallback(SectionPageActivity.this) {
                    @Override
                    public void onResult(boolean success, int errorCode, String response, String... obs) {
                        loadingDialog.dismiss();
                        if (errorCode == 200) {
                            Intent intent = new Intent(SectionPageActivity.this, SendPostActivity.class);
                            intent.putExtra("postType", 0);
                            intent.putExtra("fid", fid);
                            // SendPostActivity receives postType 0 and this section's fid.
                            startActivityForResult(intent, sendPostRequestCode);
                        } else {
                            Toast.makeText(SectionPageActivity.this, ForumResponseParser.parseErrorMessage(response), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                ActivityUtil.checkLogin(SectionPageActivity.this);
            }
        });

        /**
         * 关于版块列表的响应
         */
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row id is used as the index into postList and checked against its bounds, so
                // a click whose id falls outside the list, or lands on a null entry, does nothing.
                if (postList != null && (int) id >= 0 && (int) id < postList.size() && postList.get((int) id) != null) {
                    // Records the post's tid as viewed before sending click statistics that carry
                    // the section title, fid and the post's dzs, heats, digest and istoppost
                    // values.
                    TimeFormatter.recordView(getApplicationContext(), postList.get((int) id).tid);
                    /**
                     * 版块点击量统计
                     */
                    ForumNavigator.getInstance(SectionPageActivity.this).trackPostClick(1, sectionTitle,postList.get((int) id).tid, String.valueOf(fid), String.valueOf(postList.get((int) id).dzs), postList.get((int) id).heats,postList.get((int) id).digest,postList.get((int) id).istoppost);
                }
            }
        });

        reload();
    }


    /**
     * Runs loadPosts with the current page, which is 1 when called from onCreate and is not
     * changed by the reload button.
     */
    public void reload() {
        loadPosts();
    }

    /**
     * 更新头部消息
     */
    public void updateHeader() {
        if (sectionData != null) {
            // Called only for page-1 responses, so the header reflects the section's first-page
            // data.
            Glide.with(this).load(sectionData.forumlogo).into(expandIcon);
            expandText.setText(sectionData.description);
        }
    }

    /**
     * 加载帖子
     */
    public void loadPosts() {
        if (fid > 0) {
            // Being offline shows the no-network layout only for page 1; for later pages the
            // request is still sent.
            if (NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(SectionPageActivity.this)) && page == 1) {
                noNetLayout.setVisibility(View.VISIBLE);
                refreshListView.onRefreshComplete();
            } else {
                if(noNetLayout != null){
                    noNetLayout.setVisibility(View.GONE);
                }
                // On page 1 emptyView stays visible while the request runs and is hidden in the
                // callback whatever the result.
                if (emptyView != null && page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The cancelable handle is kept so onDestroy can cancel it; each newer call
                // overwrites it.
                sectionRequest = ForumActionImpl.getInstance(this).getSectionPosts(fid, page, UserSession.getInstance(this).getUserId(), new ActionCallback(this) {
                    @Override
                    public void onResult(boolean success, int errorCode, String response, String... obs) {
                        // Ends the pull indicator for every response, failures included.
                        refreshListView.onRefreshComplete();
                        if (emptyView != null) {
                            emptyView.setVisibility(View.GONE);
                        }
                        // Non-200 codes leave postList, page and sectionData unchanged.
                        if (errorCode == 200) {
                            // sectionData is replaced even when later checks skip appending, so
                            // the count used by pull-up follows the latest response.
                            sectionData = ForumResponseParser.parseSectionPage(response,page);
                            if (sectionData != null) {
                                if (sectionData.page == 1) {
                                    topPostNum = sectionData.topPostNum;
                                    updateHeader();
                                }
                                if (sectionData.postList != null) {
                                    // page is read when the response arrives, so a reply for a
                                    // page other than the one the counter now holds is ignored
                                    // without advancing page; for example, a page-3 reply that
                                    // lands after pull-down reset page to 1.
                                    if (page == sectionData.page) {
                                        if (page == 1) {
                                            // Clearing only here keeps the old rows visible until
                                            // fresh page-1 data is ready.
                                            postList.clear();
                                        }
                                        page++;
                                        postList.addAll(sectionData.postList);
                                         checkPostList();
                                        adapter.notifyDataSetChanged();
                                        // After posting, the refreshed first page is shown from
                                        // its top row.
                                        if(refreshPending){
                                            if (listView != null) {
                                                listView.setSelection(0);
                                      }
                                            refreshPending=false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 遍历帖子列表，当前不对帖子做处理
     */
    public void checkPostList() {
        // Walks the list without changing it; it is called after appending and on resume.
        if (postList != null && postList.size() != 0) {
            for (int i = 0; i < postList.size(); i++) {
                if (postList.get(i) != null) {
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code decides: a result of 2 reloads page 1 and flags the scroll to the top,
        // and other results do nothing.
        switch (resultCode) {
            case sendPostRequestCode:
                page = 1;
                refreshPending=true;
                loadPosts();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels whichever permission and section requests were issued last, since earlier
        // handles were overwritten.
        if (sendPostRequest != null) {
            sendPostRequest.cancel();
        }
        if (sectionRequest != null) {
            sectionRequest.cancel();
        }
        super.onDestroy();
        if (ActivityStack.enabled) {
            ActivityStack.remove(this);
        }
        // Ends the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the two page timings started in onResume, one keyed by name and one by activity.
        NetworkUtil.pageEnd(SectionPageActivity.class.getSimpleName());
        NetworkUtil.pageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sets this screen as the logger's current page with a fresh inTime.
        CLogManager.getInstance(this).setCurrentPage(buildPageInfo());
        NetworkUtil.pageStart(SectionPageActivity.class.getSimpleName());
        NetworkUtil.pageStart(this);
        // Rows are redrawn on every resume without reloading data.
        checkPostList();
        adapter.notifyDataSetChanged();
    }
}
