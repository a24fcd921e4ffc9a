/*
 * Screen for browsing forum boards by category. A left list shows the categories, and a right,
 * drag-sortable list shows the boards of the selected one, with a synthetic followed category (id
 * 0) put at index 0 after loading. Data comes from the BLOCK_LIST preference or a server request.
 * EventBus tags drive the rest: CHANGE_BLOCK swaps the right list, while REMOVE_BLOCK, ADD_BLOCK
 * and ADD_ATTENTION_IN_ALL_BLOCK keep follow flags and the followed list in step. The BLOCK_SORT
 * preference is true while the sort button is idle and false while sorting, and it is reset to
 * true on entry, on leaving the followed tab and on destroy. Finishing a sort posts the followed
 * order to the server as a JSON array of fids.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.action.DataApiCallback;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.ui.CrashHandler;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.draglistview.DragSortListView;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.R2;
import com.valvotro.ewt360.forum.model.BlockClassificatioEntity;
import com.valvotro.ewt360.forum.model.BlockClassificatioFirstEntity;
import com.valvotro.ewt360.forum.model.BlockClassificationSecondEntity;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.BlockClassificationLeftAdapter;
import com.valvotro.ewt360.forum.view.adapter.BlockClassificationRightAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

/**
 * Describe: 版块分类
 */
@AliasName("forum_block_classification_page")
public class BlockClassificationActivity extends BasePresenterActivity {


    @BindView(R2.id.lv_block_left)
    ListView mlvLeftView;
    @BindView(R2.id.title)
    TextView mTitle;
    @BindView(R2.id.back)
    TextView mBack;
    @BindView(R2.id.forum_block_sort)
    TextView mtvSort;
    @BindView(R2.id.ly_forum_block_classification_blank)
    View mBlankLinerLayout;
    @BindView(R2.id.draglistview)
    DragSortListView lv;//可拖动的
    @BindView(R2.id.pl_block_loading)
    ProgressLayout mPlLoading;

    /**
     * After loadBlockList, index 0 holds the followed category and indices from 1 hold the
     * server's categories; the CHANGE_BLOCK position indexes this list.
     */
    ArrayList<BlockClassificatioFirstEntity> categories;
    private BlockClassificationLeftAdapter leftAdapter;
    private BlockClassificationRightAdapter rightAdapter;

    /**
     * This is the followed order to restore when leaving the followed tab. It holds a copy taken
     * before the first drag, and is cleared when a sort is saved and on a tab switch.
     */
    ArrayList<BlockClassificationSecondEntity> savedSortList;
    /**
     * The followed boards. After a load it is the same list object as categories index 0, until a
     * restored snapshot replaces index 0's list. It stays null until a load succeeds, which
     * onDestroy checks.
     */
    ArrayList<BlockClassificationSecondEntity> focusList;
    /**
     * The list shown on the right, replaced on each CHANGE_BLOCK; onRemoveBlock reads its size.
     */
    ArrayList<BlockClassificationSecondEntity> currentList;
    private ForumActionImpl forumAction;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Callback.Cancelable requestHandle;
    /**
     * Loading and error states are shown through mPlLoading instead, so these callbacks do
     * nothing.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void showError(int errorType, String msg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen as the current page to the logging manager each time it comes to the
        // front.
        CLogManager.getInstance(getApplicationContext()).setCurrentPage(getPageInfo());
    }

    /**
     * 设置页面访问埋点信息
     */
    @Override
    protected EventPage getPageInfo() {
        EventPage eventPage = new EventPage();
        eventPage.setUrl(this.getClass().getName());
        return eventPage;
    }
    private void initLeftAdapter() {
        // A new left adapter is built on each call, over whatever categories holds at that moment.
        leftAdapter = new BlockClassificationLeftAdapter(this, categories);
        mlvLeftView.setAdapter(leftAdapter);
    }

    /**
     * Either fills the lists from a cached entry or fetches them from the server. In both cases
     * the followed category is prepended before the left adapter is built.
     */
    private void loadBlockList() {

        String oldUserInfo = null;
        // A cached entry with a non-empty followed list is shown as the server's would be, with
        // the followed tab selected, and skips the request.
        Object cached = SpUtils.getShare(this, "BLOCK_LIST", null);
        if (cached != null) {
            oldUserInfo = String.valueOf(cached);
        }
        if(!TextUtils.isEmpty(oldUserInfo)){
            BlockClassificatioEntity userInformationModel = JsonUtils.parseObject(oldUserInfo, BlockClassificatioEntity.class);
            if (userInformationModel.focusforumlist != null && userInformationModel.focusforumlist.size() > 0) {
                focusList = userInformationModel.focusforumlist;
                categories = userInformationModel.allforumlist;
                BlockClassificatioFirstEntity entity = new BlockClassificatioFirstEntity();
                entity.id = 0;
                entity.categoryname = "已关注";
                entity.list = focusList;
                // Inserting at 0 shifts the server categories to indices 1 and up.
                categories.add(0, entity);
                initLeftAdapter();
                leftAdapter.setSelectedPosition(0);
                mPlLoading.showContent();
                return;
            }
        }

        // The TypeToken keeps the full generic type, so the callback can parse the
        // ForumBaseResponse wrapper around the entity.
        Type entityType = new TypeToken<ForumBaseResponse<BlockClassificatioEntity>>() {
        }.getType();

        // The request carries the session's saved token.
        requestHandle = ForumActionImpl.getInstance(this).getHotTopics(ForumSession.getInstance(this).getSavedToken(),

                new ForumResponseCallback<BlockClassificatioEntity>(entityType) {

                    @Override
                    public void onResult(int status, String info, BlockClassificatioEntity results) {
                        // Only a 200 with a non-null body fills the lists, and 112 or -1 close the
                        // screen. Any other status changes nothing and leaves the loading view up.
                        if (status == 200) {
                            if (results != null) {
                                focusList = results.focusforumlist;
                                categories = results.allforumlist;
                                BlockClassificatioFirstEntity entity = new BlockClassificatioFirstEntity();
                                entity.id = 0;
                                entity.categoryname = "已关注";
                                entity.list = focusList;
                                categories.add(0, entity);
                                initLeftAdapter();

                                // With no followed boards, position 1, the first server category,
                                // is selected instead of the empty followed tab.
                                if (focusList.size() <= 0) {
                                    leftAdapter.setSelectedPosition(1);
                                } else {
                                    leftAdapter.setSelectedPosition(0);
                                }
                                mPlLoading.showContent();
                            }
                        } else if (status == 112 || status == -1) {
                            // Shows the server's message, then finishes the activity.
                            Toast.makeText(BlockClassificationActivity.this, info, Toast.LENGTH_SHORT).show();
                            BlockClassificationActivity.this.finish();
                            showRetry();
                        }
                    }

                    @Override
                    public void onResultError(int status, String info) {
                        // Both error paths replace the loading view with a retry view.
                        showRetry();
                    }

                    @Override
                    public void onFail(int status, String info, boolean isNetWorkError) {
                        showRetry();
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When crash handling is on, removes this activity from the crash handler's activity
        // registry.
        if (CrashHandler.crashHandlingEnabled) {
            CrashHandler.removeActivity(this);
        }

        if (focusList != null) {
            // Lets other screens pick up follow changes made here. This is posted only if the list
            // was loaded, from the server or the cache.
            EventBus.getDefault().post(focusList, "CHANGE_MY_ATTENTION_FORM_BLOCK");
        }

        EventBus.getDefault().unregister(this);

        // Cancels a load that is still running so its callback does not touch views after
        // destruction.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }

        SpUtils.putShare(this, "BLOCK_SORT", true);//重置排序按钮

    }

    @Override
    protected int getLayout() {
        return R.layout.forum_activity_forum_block_classification;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        forumAction = ForumActionImpl.getInstance(this);
        mTitle.setText(R.string.forum_block);
        mtvSort.setText(R.string.forum_block_sort_start);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPlLoading.showLoading();

        lv.setDropListener(dropListener);
        // The cached BLOCK_LIST value is cast straight to a category list. If that list is
        // non-empty, the left adapter is built from it as is, with no followed category and no
        // request; otherwise loadBlockList reads the same key as JSON or fetches.
        categories = (ArrayList<BlockClassificatioFirstEntity>) SpUtils.getShare(BlockClassificationActivity.this, "BLOCK_LIST", null);
        if (categories != null && categories.size() > 0) {
            initLeftAdapter();
        } else {
            loadBlockList();
        }

        SpUtils.putShare(BlockClassificationActivity.this, "BLOCK_SORT", true);//每次进来默认点排序是不可以动的

    }

    @Subscriber(tag = "CHANGE_BLOCK")
    public void onChangeBlock(int position) {
        currentList = categories.get(position).list;
        if (currentList != null) {
            rightAdapter = new BlockClassificationRightAdapter(this, currentList);
            lv.setAdapter(rightAdapter);

            if (currentList.size() == 0) {
                mBlankLinerLayout.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);

            } else {
                mBlankLinerLayout.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
            }

            // The followed tab restores the sort state from BLOCK_SORT, so a sort left unfinished
            // keeps dragging enabled when the user returns to this tab.
            if (position == 0) {
                //已关注

                if ((Boolean) SpUtils.getShare(BlockClassificationActivity.this, "BLOCK_SORT", true)) {
                    mtvSort.setText(R.string.forum_block_sort_start);
                    rightAdapter.setSortMode(false);

                } else {
                    mtvSort.setText(R.string.forum_block_sort_finish);
                    rightAdapter.setSortMode(true);
                    lv.setDragEnabled(true);
                }
                // Every board in the followed tab is displayed as followed.
                rightAdapter.setAllFocused(true);

                // The sort button is shown only when there are at least two boards to reorder.
                if (currentList.size() >= 2) {
                    mtvSort.setVisibility(View.VISIBLE);
                }

            } else {

                // Leaving the followed tab after drags that were not saved puts the pre-drag copy
                // back at index 0, discarding the reorder.
                if(savedSortList != null){
                    categories.get(0).list = savedSortList;
                }

                //除已关注外
                mtvSort.setVisibility(View.GONE);
                SpUtils.putShare(this, "BLOCK_SORT", true);
                mtvSort.setText(R.string.forum_block_sort_start);
                rightAdapter.setSortMode(false);
                lv.setDragEnabled(false);
                savedSortList = null;
            }

            rightAdapter.notifyDataSetChanged();
            // Scrolls the new list back to its first row.
            lv.setSelection(0);
        }
    }

    @Subscriber(tag = "REMOVE_BLOCK")
    public void onRemoveBlock(int fid) {

        for (int i = 0; i < categories.get(0).list.size(); i++) {
            if (fid == categories.get(0).list.get(i).fid) {
                categories.get(0).list.remove(i);//删除已关注里的指定版块
            }
        }

        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).list.size(); j++) {
                if (fid == categories.get(i).list.get(j).fid) {
                    categories.get(i).list.get(j).isfocus = 0;
                }
            }
        }
        // currentList is the tab that is open. With fewer than two entries, sorting is switched
        // off and the button hidden.
        if (currentList.size() < 2) {//重置排序状态
            mtvSort.setVisibility(View.GONE);
            rightAdapter.setSortMode(false);
            lv.setDragEnabled(false);
        }


        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }


    @Subscriber(tag = "ADD_BLOCK")
    public void onAddBlock(BlockClassificationSecondEntity block) {
        // New follows go to the head of the followed list, but only the right adapter is
        // refreshed.
        categories.get(0).list.add(0, block);//添加到已关注头部
        rightAdapter.notifyDataSetChanged();
    }


    @Subscriber(tag = "ADD_ATTENTION_IN_ALL_BLOCK")
    public void onAddAttentionInBlock(int fid) {//将已关注的view置为选中
        for (int i = 0; i < categories.size(); i++) {
            for (int j = 0; j < categories.get(i).list.size(); j++) {
                if (fid == categories.get(i).list.get(j).fid) {
                    categories.get(i).list.get(j).isfocus = 1;
                }
            }
        }
        rightAdapter.notifyDataSetChanged();
    }


    @OnClick({R2.id.forum_block_sort})
    public void onClick(View view) {
        if (view.getId() == R.id.forum_block_sort) {
            if ((Boolean) SpUtils.getShare(BlockClassificationActivity.this, "BLOCK_SORT", true)) {

                SpUtils.putShare(this, "BLOCK_SORT", false);
                mtvSort.setText(R.string.forum_block_sort_finish);
                rightAdapter.setSortMode(true);
                lv.setDragEnabled(true);

            } else {

                SpUtils.putShare(this, "BLOCK_SORT", true);
                mtvSort.setText(R.string.forum_block_sort_start);


                ArrayList<Integer> ids = new ArrayList<>();
                for (int i = 0; i < categories.get(0).list.size(); i++) {
                    ids.add(categories.get(0).list.get(i).fid);
                }
                // The order is sent as a JSON array, so followed fids 7, 3, 9 become [7,3,9].
                String formIds = new Gson().toJson(ids);

                //排序改变了，刷新关注的两处列表
                forumAction.searchPosts(
                        ForumSession.getInstance(BlockClassificationActivity.this).getSavedToken(), formIds, new DataApiCallback(BlockClassificationActivity.this) {
                            @Override
                            public void onResult(boolean isSuccess, int errCode, String msg, String... data) {
                                if (errCode == 200) {
                                    // Once the server accepts the new order it is kept on tab
                                    // switch, and the next drag takes a new snapshot.
                                    // CHANGE_MY_ATTENTION is posted either way.
                                    savedSortList = null;
                                }
                                EventBus.getDefault().post(0, "CHANGE_MY_ATTENTION");//默认切换第一个tab
                            }
                        });

                rightAdapter.setSortMode(false);
                lv.setDragEnabled(false);

            }
        }
    }

    /**
     * Shows the error view with a retry that shows loading again and reruns loadBlockList, which
     * may take the cache path.
     */
    private void showRetry() {
        mPlLoading.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlLoading.showLoading();
                loadBlockList();
            }
        });
    }

    /**
     * Runs when a drag ends. The item is read at from before the snapshot and the move, then
     * removed and reinserted at to through the right adapter. Only the first drag takes a copy of
     * the followed list, so later drops keep the order from before the first one.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            BlockClassificationSecondEntity item = rightAdapter.getEntity(from);
            if (savedSortList == null) {
                savedSortList = new ArrayList<>();
                savedSortList.addAll(categories.get(0).list);
            }
            rightAdapter.remove(item);
            rightAdapter.insert(item, to);
        }
    };


}
