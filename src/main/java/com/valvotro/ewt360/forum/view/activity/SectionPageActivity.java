/*
 * Shows one forum section as a pull-to-refresh list of posts, with a header that holds the
 * section's logo and description. initEventAndData() wires the views, reads the title and forum id
 * from the launching Intent and triggers the first load. loadPosts() fetches one page at a time
 * through ForumActionImpl and adds it to the shared posts list that the adapter displays. The page
 * field is a cursor shared by the refresh listeners, onActivityResult and the response callback:
 * setting it to 1 starts over, and each accepted response moves it forward by one. Pending network
 * calls are kept so onDestroy can cancel them.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.ForumHotPostEntity;
import com.valvotro.ewt360.forum.model.ForumSectionPostEntity;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.tools.PostReadMarker;
import com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter;
import com.valvotro.ewt360.forum.widget.MstPullToRefreshBase;
import com.valvotro.ewt360.forum.widget.MstPullToRefreshListView;
import com.valvotro.ewt360.forum.widget.SwipeMenuListView;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback.Cancelable;

/**
 * 板块展示页
 */
@AliasName("forum_section_page")
public class SectionPageActivity extends BasePresenterActivity {
    private Dialog loadingDialog;
    private TextView backView;
    private TextView titleView;
    private TextView sendPostView;
    private ImageView toTopView;
    private Context context;
    private MstPullToRefreshListView postListView;
    private View emptyView;
    private ForumSectionPostEntity sectionEntity;
    private ArrayList<ForumHotPostEntity> posts;
    /**
     * Request code given to startActivityForResult when SendPostActivity is opened;
     * onActivityResult compares the result code against this value.
     */
    private final int sendPostRequestCode=2;
    private ForumSectionPostAdapter postAdapter;
    /**
     * Handle for the board check made before posting; cancelled in onDestroy.
     */
    private Cancelable sendPostCall;
    /**
     * Handle for the most recent page fetch only; each loadPosts call overwrites it.
     */
    private Cancelable listCall;
    private LinearLayout noNetView;
    private Button reloadButton;

    private LayoutInflater inflater = null;
    private View headerView = null;
    private ImageView expandIcon;
    private TextView expandText;
    private SwipeMenuListView listView = null;
    private String pageTitle = "";
    /**
     * Stays -1 unless the Intent supplies a value; loadPosts does nothing while the id is not
     * positive.
     */
    private int forumId = -1;
    /**
     * Set from topPostNum whenever a first-page response is parsed.
     */
    private int topPostCount = 0;
    /**
     * Next page to request, counted from 1; reset to 1 for a fresh load and incremented after each
     * page is added.
     */
    private int page = 1;
    /**
     * Set after returning from the post editor, so the list jumps to the top once the reloaded
     * first page has been shown.
     */
    private Boolean scrollToTopPending = false;

    @Override
    protected int getLayout() {
        return R.layout.forum_activity_forum_section_page;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        loadingDialog = DialogFactory.createProgressDialog(this, "");
        context = this;
        titleView = (TextView) this.findViewById(R.id.title);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be attached through addHeaderView below;
        // updateHeader later fills its logo and description.
        headerView = inflater.inflate(R.layout.forum_head_forum_section_page, null, true);

        expandIcon=(ImageView)headerView.findViewById(R.id.iv_expande);
        expandText=(TextView)headerView.findViewById(R.id.tv_expande);

        backView = (TextView) this.findViewById(R.id.back);
        sendPostView = (TextView) this.findViewById(R.id.tv_send_post);
        toTopView = (ImageView) findViewById(R.id.iv_to_top);
        postListView = (MstPullToRefreshListView) this.findViewById(R.id.lv_section_post);
        emptyView=findViewById(R.id.emptyView);
        posts=new ArrayList<>();
        // The adapter is given the same posts instance, so loadPosts changes that list in place
        // and then calls notifyDataSetChanged instead of passing in a new list.
        postAdapter = new ForumSectionPostAdapter(false, this, posts, getResources().getDisplayMetrics().widthPixels);
        postListView.setAdapter(postAdapter);
        // BOTH enables pull-down, which restarts from page 1, and pull-up, which loads the next
        // page.
        postListView.setMode(MstPullToRefreshBase.Mode.BOTH);
        listView = postListView.getRefreshableView();
        registerForContextMenu(listView);
        listView.addHeaderView(headerView);
        noNetView = (LinearLayout) this.findViewById(R.id.view_no_net);
        reloadButton = (Button) this.findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // Title and forum id come from the launching Intent; without an Intent both keep their
        // initial values, and with forumId still -1 no posts are loaded.
        Intent sendIntent = getIntent();
        if (sendIntent != null) {
            pageTitle = sendIntent.getStringExtra("title");
            titleView.setText(pageTitle);
            forumId = sendIntent.getIntExtra("", -1);
        }

        EventBus.getDefault().register(this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        postListView.setOnRefreshListener(new MstPullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(MstPullToRefreshBase mstPullToRefreshBase) {
                // Restart from the first page; the callback clears the old posts only when that
                // page arrives, so they stay visible until then.
                page=1;
                loadPosts();
            }

            @Override
            public void onPullUpToRefresh(MstPullToRefreshBase mstPullToRefreshBase) {
                // Pull-up fetches more only while fewer posts are held than the section's reported
                // count; otherwise it just ends the refresh. Example: with count 45 and 40 held it
                // fetches again; with 45 held it stops.
                if (posts == null || sectionEntity == null) {
                    postListView.onRefreshComplete();
                    return;
                } else {
                    if (posts.size() >= sectionEntity.count)
                        postListView.onRefreshComplete();
                    else
                        loadPosts();
                }
            }
        });

        postListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button is visible whenever the first visible row is past index
                // 0; that index counts the header row.
                if (firstVisibleItem == 0){
                    toTopView.setVisibility(View.GONE);
                }else{
                    toTopView.setVisibility(View.VISIBLE);
                }
            }
        });

        toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null)
                    listView.setSelection(0);

            }
        });

        sendPostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until the board check answers; only code 200 opens the
                // editor, and any other code shows the server's error message.
                loadingDialog.show();
                // Checks the board with the saved token before posting is allowed; the forum id is
                // sent as a string.
                sendPostCall=ForumActionImpl.getInstance(SectionPageActivity.this).getForumBoard(forumId+"", ForumSession.getInstance(SectionPageActivity.this).getSavedToken(), new ApiCallback(SectionPageActivity.this) {
                    @Override
                    public void onResult(boolean success, int code, String result, String... messages) {
                        loadingDialog.dismiss();
                        if(code==200){
                            Intent intent = new Intent(SectionPageActivity.this, SendPostActivity.class);
                            intent.putExtra("postType",0);
                            intent.putExtra("fid",forumId);
                            // The editor is opened for a result so that onActivityResult can
                            // reload the list afterwards.
                            startActivityForResult(intent, sendPostRequestCode);
                        }else{
                            Toast.makeText(SectionPageActivity.this, ForumJsonParser.getErrorMessage(result), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Logged as soon as the button is pressed, before and regardless of the board
                // check's outcome.
                EventTracker.logEnterPosting(SectionPageActivity.this);
            }
        });

        postListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into posts; ids outside
                // 0..size-1 and null entries are ignored, so such a click does nothing.
                if (posts != null && (int)id >= 0 && (int) id < posts.size() && posts.get((int) id) != null) {
                    // Records the post's tid as read before its detail page is opened.
                    PostReadMarker.markPostRead(getApplicationContext(), posts.get((int) id).tid);
                    ForumNavigator.getInstance(SectionPageActivity.this).openPostDetail(1, pageTitle, posts.get((int) id).tid, String.valueOf(forumId), String.valueOf(posts.get((int) id).dzs), posts.get((int) id).heats,posts.get((int)id).digest, posts.get((int)id).istoppost);

                }

            }
        });

        // First load; page is still 1 at this point.
        reload();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a post detail page, and redraws the list
        // afterwards.
        refreshPostItems();
        postAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code equal to sendPostRequestCode restarts the list from page 1 and asks for a
        // scroll to the top once that page arrives; other result codes change nothing.
        switch (resultCode){
            case sendPostRequestCode:
                page=1;
                scrollToTopPending=true;
                loadPosts();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancel any pending board check and page fetch; either handle is null if that request was
        // never started.
        if(sendPostCall!=null){
            sendPostCall.cancel();
        }
        if(listCall!=null){
            listCall.cancel();
        }

        super.onDestroy();
    }

    /**
     * Used by the initial load and the no-network reload button; it requests whatever page the
     * cursor currently holds.
     */
    public void reload() {
        loadPosts();
    }

    /**
     * Called only for first-page responses; does nothing until a section has been parsed.
     */
    public void updateHeader() {
        if (sectionEntity != null) {
            ImageLoaderFactory.getInstance().loadImage(context, sectionEntity.forumlogo, expandIcon);
            expandText.setText(sectionEntity.description);
        }
    }

    public void loadPosts() {
        // Loading is skipped entirely unless the forum id is positive.
        if (forumId > 0) {
            // Being offline on the first page shows the no-network view instead of fetching; on
            // later pages the request is still sent.
            if (CommonHelper.NetworkType.OFFLINE.equals(CommonHelper.getNetworkType(this))&&page==1) {
                noNetView.setVisibility(View.VISIBLE);
                postListView.onRefreshComplete();
                return;
            } else {
                if (noNetView != null)
                    noNetView.setVisibility(View.GONE);
            }
            // On the first page emptyView is shown while the request runs, and the callback hides
            // it again whatever the result.
            if(emptyView!=null&&page==1){
                emptyView.setVisibility(View.VISIBLE);
            }
            // Only the newest call is kept in listCall for cancellation.
            listCall=ForumActionImpl.getInstance(this).getForumThreads(forumId, page, ForumSession.getInstance(this).getSavedToken(), new ApiCallback(this) {
                @Override
                public void onResult(boolean success, int code, String result, String... messages) {
                    postListView.onRefreshComplete();
                    if(emptyView!=null){
                        emptyView.setVisibility(View.GONE);
                    }
                    if(code==200){
                        // The current page is passed to the parser together with the raw response.
                        sectionEntity = ForumJsonParser.parseSectionPosts(result,page);
                        if(sectionEntity!=null){
                            // Header data and topPostCount are taken only from a first-page
                            // response.
                            if(sectionEntity.page==1){
                                topPostCount=sectionEntity.topPostNum;
                                updateHeader();
                            }

                            // The response is applied only when it carries a post list and its
                            // page equals the current cursor.
                            if(sectionEntity.postList!=null&&page==sectionEntity.page){
                                // Page 1 replaces the list and later pages append to it; either
                                // way page then points at the next page. Example: page 1 arrives,
                                // the list is cleared, 20 posts are added and page becomes 2.
                                if(page==1){
                                    posts.clear();
                                }
                                page++;
                                posts.addAll(sectionEntity.postList);
                                refreshPostItems();
                                postAdapter.notifyDataSetChanged();
                                // The scroll requested by onActivityResult runs once, after the
                                // fresh first page has been shown.
                                if(scrollToTopPending){
                                    if (listView != null)
                                        listView.setSelection(0);
                                    scrollToTopPending=false;
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    public void refreshPostItems() {
        if (posts == null || posts.size() == 0)
            return;
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i) != null) {
            }
        }
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void showError(int i, String s) {

    }
}
