/*
 * Shows the user's intention list in a RecyclerView and switches it between a browse mode and an
 * edit mode, where rows can be deleted or reordered by long-press drag. The presenter loads the
 * list and calls back showIntentionList, which refills selectedMajors, the list handed to the
 * adapter at construction, so the adapter is notified after each change to it. The sort button
 * toggles the mode through a flag kept in shared preferences. Leaving edit mode sends the current
 * order to the presenter as JSON ids. Event-bus messages for deletion and addition update or
 * reload the list.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.contract.IntentionContract;
import com.valvotro.ewt360.career.model.DragEntity;
import com.valvotro.ewt360.career.model.IntentionCountAndListBean;
import com.valvotro.ewt360.career.model.ZJMajor;
import com.valvotro.ewt360.career.presenter.IntentionPresenter;
import com.valvotro.ewt360.career.view.adapter.IntentionAdapter;
import com.valvotro.ewt360.career.widget.BottomSpacingItemDecoration;
import com.valvotro.ewt360.career.widget.drag.ItemMoveCallback;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

@AliasName("career_my_intention_fragment_page")
public class MyIntentionFragment extends BasePresenterFragment<IntentionPresenter> implements IntentionContract.View2, IntentionAdapter.OnDeleteListener {

    @BindView(R.id.toast_tv)
    public TextView mHeadOne;
    @BindView(R.id.toast_tv1)
    public TextView mHeadTwo;
    @BindView(R.id.pl_my_intention)
    ProgressLayout mProgressLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.forum_block_sort)
    TextView mtvSort;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerview;
    /**
     * Created in initRecyclerView; setupViews calls it, so initRecyclerView must run before the
     * first setupViews.
     */
    ItemMoveCallback dragCallback;
    IntentionAdapter adapter;
    private int intentionCount;
    private ArrayList<ZJMajor> selectedMajors = new ArrayList<>();
    private ArrayList<DragEntity> dragEntities = new ArrayList<>();
    /**
     * Set only by AddIntention and never reset here, so after one add event every later onResume
     * reloads the list.
     */
    private boolean needReload = false;

    @Override
    public void showLoading(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole setup, which reloads and also returns the screen to
                // browse mode.
                setupViews();
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new IntentionPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.career_fragment_my_intention;
    }

    @Override
    protected void initEventAndData() {
        // The adapter must exist before initRecyclerView, because the drag callback is built
        // around it.
        adapter = new IntentionAdapter(mContext, this, selectedMajors);
        initRecyclerView();
        selectedMajors.clear();
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps stale rows out of view while the reload is pending.
        if (needReload) {
            selectedMajors.clear();
            setupViews();
        }
    }

    /**
     * Starts the load, then resets the screen to browse mode: rows clickable, delete off, drag
     * off, and the stored flag true so the next sort click enters edit mode. A fresh layout
     * manager is set on each call.
     */
    private void setupViews() {
        mPresenter.loadIntentionList();

        mtvSort.setVisibility(View.VISIBLE);
        mTitle.setText(R.string.career_my_intention);
        mTitle.setMaxEms(12);
        mtvSort.setText("编辑");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRecyclerview.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        adapter.setItemClickable(true);
        adapter.setDeleteMode(false);
        dragCallback.setLongPressDragEnabled(false);
        SpUtils.putShare(getActivity(), "INTENTION_BLOCK_SORT", true);
    }

    @Override
    public void showIntentionList(IntentionCountAndListBean bean) {
        // An empty result shows the empty state and leaves selectedMajors and the title as they
        // were.
        if (bean.collectlist.size() <= 0) {
            showEmptyState();
        } else {
            mtvSort.setClickable(true);
            mtvSort.setTextColor(getResources().getColor(R.color.white));
            // Overwritten at once by refreshCount with the list size: a collectcount of 5 with 3
            // rows ends as 3.
            intentionCount = bean.collectcount;
            // Replaces the contents, so overlapping loads do not duplicate entries.
            selectedMajors.clear();
            selectedMajors.addAll(bean.collectlist);
            refreshCount();
            adapter.notifyDataSetChanged();
            mProgressLayout.showContent();
            mHeadOne.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIntentionItem(int errorCode, String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showIntentionCount(int errorCode, String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    public void removeIntention(String str) {
        // A non-numeric str throws NumberFormatException here. Matching is by numeric id, not by
        // position.
        int i = Integer.valueOf(str);
        for (int j = 0; j < selectedMajors.size(); j++) {
            if (i == selectedMajors.get(j).id) {
                selectedMajors.remove(j);
            }
        }
        refreshCount();
        // When the last row goes, the empty state replaces the list and the sort button is
        // disabled.
        if (selectedMajors.size() == 0) {
            showEmptyState();
        }
    }

    @OnClick(R.id.forum_block_sort)
    public void onclick(View view) {
        if (view.getId() == R.id.forum_block_sort) {
            // Going offline blocks both entering and leaving edit mode, so the new order is never
            // sent without a connection.
            if (CommonHelper.getNetworkType(getActivity()) == CommonHelper.NetworkType.OFFLINE) {
                Toast.makeText(getActivity(), "网络连接失败,请检查网络！", Toast.LENGTH_SHORT).show();
            } else {
                // the stored flag is true while the list is not being edited
                if ((boolean) SpUtils.getShare(getActivity(), "INTENTION_BLOCK_SORT", true)) {
                    // Entering edit mode: rows show delete controls, taps on rows are ignored, and
                    // long-press drag is enabled.
                    SpUtils.putShare(getActivity(), "INTENTION_BLOCK_SORT", false);
                    mtvSort.setText("保存");
                    adapter.setDeleteMode(true);
                    adapter.setItemClickable(false);
                    mHeadOne.setVisibility(View.VISIBLE);
                    mHeadTwo.setVisibility(View.GONE);
                    dragCallback.setLongPressDragEnabled(true);
                } else {
                    dragCallback.setLongPressDragEnabled(false);
                    SpUtils.putShare(getActivity(), "INTENTION_BLOCK_SORT", true);//保存
                    mtvSort.setText("编辑");
                    adapter.setDeleteMode(false);
                    adapter.setItemClickable(true);
                    mHeadOne.setVisibility(View.GONE);
                    mHeadTwo.setVisibility(View.VISIBLE);
                    // Rebuilt from scratch on every save so the payload holds only the ids in
                    // selectedMajors' current order.
                    dragEntities.clear();
                    for (int i = 0; i < selectedMajors.size(); i++) {
                        DragEntity entity = new DragEntity();
                        entity.setID(selectedMajors.get(i).id);
                        dragEntities.add(entity);
                    }
                    String s = JsonUtils.toJson2(dragEntities);
                    mPresenter.addIntention(s);
                }

            }
        }
    }

    private void showEmptyState() {
        // The button is greyed and unclickable because there is nothing to edit.
        mtvSort.setClickable(false);
        mtvSort.setTextColor(getResources().getColor(R.color.half_white));
        // The click listener is empty, so tapping the empty state does not retry.
        mProgressLayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, R.mipmap.search_no_icon, "亲，你还没有选择意向的志愿喔~", false);
    }

    private void initRecyclerView() {
        // Adds 10dp of space below each row.
        mRecyclerview.addItemDecoration(new BottomSpacingItemDecoration(DisplayUtils.dipToPx(mContext, 10.0F)));
        mRecyclerview.setHasFixedSize(true);
        dragCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(mRecyclerview);
        dragCallback.setLongPressDragEnabled(false);
    }

    /**
     * The count always equals the list size. With 3 rows the header reports 3 and the title shows
     * the count in parentheses; with 0 the title has no count.
     */
    private void refreshCount() {
        if (selectedMajors == null || selectedMajors.size() == 0) {
            intentionCount = 0;
        } else {
            intentionCount = selectedMajors.size();
        }
        mHeadTwo.setText("已经选择" + intentionCount + "个志愿，建议填满80个哦");
        if (intentionCount == 0) {
            mTitle.setText("我的意向志愿表");
        } else {
            mTitle.setText("我的意向志愿表（" + intentionCount + "）");
        }
    }

    @Subscriber(tag = "DELETE_INTENTION")
    public void deleteIntentionNum(String str) {
        // This first refresh sees the list before removal; removeIntention refreshes again
        // afterwards, so the final text reflects the removal.
        refreshCount();
        removeIntention(str);
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "ADD_INTENTION")
    public void AddIntention(String str) {
        needReload = true;
        // The list is emptied and the adapter notified, so no rows show until the presenter's
        // reload calls showIntentionList.
        selectedMajors.clear();
        mPresenter.loadIntentionList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(final int id) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitleTextColor(mContext.getResources().getColor(com.valvotro.lib.R.color.color_333333));
        builder.setTitleHeight(-1);
        builder.setMessage(R.string.career_make_sure_delete_from_intention) ;
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.deleteIntention(String.valueOf(id));
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
