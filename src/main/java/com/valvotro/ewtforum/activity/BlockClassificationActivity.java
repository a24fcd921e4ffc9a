/*
 * Shows forum blocks by category: a left list of categories and, in the activity's
 * DragSortListView, the blocks of the chosen category. loadBlocks fills blockCategories from
 * cached JSON or from the network and inserts a synthetic followed category (id 0) at index 0.
 * Tagged EventBus posts drive the rest: CHANGE_BLOCK swaps the shown list, while the add, remove
 * and attention posts edit follow state. The sort button toggles drag sorting of the followed
 * list, tracks it in the BLOCK_SORT preference and sends the new order to the server when sorting
 * ends.
 */
package com.valvotro.ewtforum.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.JsonUtils;
import com.valvotro.ewt360.util.PrefUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.ui.view.draglistview.DragSortListView;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.BlockCategoryAdapter;
import com.valvotro.ewtforum.adapter.BlockListAdapter;
import com.valvotro.ewtforum.entitys.BlockClassificatioEntity;
import com.valvotro.ewtforum.entitys.BlockClassificatioFirstEntity;
import com.valvotro.ewtforum.entitys.BlockClassificationSecondEntity;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Desc 板块分类页面
 * 
 */
public class BlockClassificationActivity extends ListActivity {

	private ForumActionImpl forumAction;
	private Callback.Cancelable requestCancelable;

	@ViewInject(R.id.title)
	TextView titleView;
	@ViewInject(R.id.back)
	TextView backButton;

	@ViewInject(R.id.forum_block_sort)
	TextView sortButton;
	@ViewInject(R.id.ly_forum_block_classification_blank)
	View blankView;

	@ViewInject(R.id.lv_block_left)
	ListView leftListView;
	DragSortListView dragListView;

	@ViewInject(R.id.pl_block_loading)
	private ProgressLayout loadingLayout;

	private BlockCategoryAdapter leftAdapter;
	private BlockListAdapter blockAdapter;
    /** 第一个区域已关注 板块列表 */
	ArrayList<BlockClassificationSecondEntity> focusBlocks;
	/** 所有板块分类 */
	ArrayList<BlockClassificatioFirstEntity> blockCategories;
	/** 当前用户看到的板块列表 */
	ArrayList<BlockClassificationSecondEntity> currentBlocks;
	/**
	 * Snapshot of the followed list, taken at the first drop of a sort session. onChangeBlock puts
	 * it back when the user leaves the followed category without finishing, and a save answered
	 * with code 200 discards it.
	 */
	ArrayList<BlockClassificationSecondEntity> savedSortOrder;


	/**
	 * 移动排序的监听器
	 */
	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// from and to are adapter positions. Later drops find the snapshot non-null, so it is
			// taken only once and holds the order from before the whole session.
			BlockClassificationSecondEntity item = blockAdapter.getBlock(from);
			// temporary save the order
			if (savedSortOrder == null) {
				savedSortOrder = new ArrayList<>();
				savedSortOrder.addAll(blockCategories.get(0).list);
			}

			blockAdapter.remove(item);
			blockAdapter.insert(item, to);
		}
	};

	private void initLeftList() {
		leftAdapter = new BlockCategoryAdapter(this, blockCategories);
		leftListView.setAdapter(leftAdapter);
	}

	private void loadBlocks() {
		// The cache is used only when its JSON parses to an entity with a non-empty followed list.
		// An empty or missing value, or an empty followed list, falls through to the server
		// request.
		Object blockJson = PrefUtils.get(this, "BLOCK_LIST", null);
		String blockListJson = null;
		if (blockJson != null) {
			blockListJson = String.valueOf(blockJson);
		}

		if (!TextUtils.isEmpty(blockListJson)) {
			BlockClassificatioEntity entity = JsonUtils.fromJson(blockListJson, BlockClassificatioEntity.class);
			if (entity.focusforumlist != null && entity.focusforumlist.size() > 0) {
				focusBlocks = entity.focusforumlist;
				blockCategories = entity.allforumlist;
				BlockClassificatioFirstEntity focusEntity = new BlockClassificatioFirstEntity();
				focusEntity.id = 0;
				focusEntity.categoryname = "已关注";
				focusEntity.list = focusBlocks;
				// Putting the followed category first makes index 0 mean the followed list, which
				// onChangeBlock, the sort button and the add and remove handlers rely on.
				blockCategories.add(0, focusEntity);
				initLeftList();
				leftAdapter.setState(0);
				loadingLayout.showContent();
				return;
			}
		}

		Type classType = new TypeToken<ForumBaseResponse<BlockClassificatioEntity>>() {
		}.getType();

		requestCancelable = ForumActionImpl.getInstance(this).loadEmoticons(UserSession.getInstance(this).getUid(), new ForumCallback<BlockClassificatioEntity>(classType) {
			@Override
			public void onFail(int code, String error, boolean expired) {
				showRetry();
			}

			@Override
			public void onResult(int code, String msg, BlockClassificatioEntity result) {
				// Only code 200 with a result fills the lists. Codes 112 and -1 show the server
				// message and close the page, and other codes leave the loading view as it is.
				if (code == 200) {
					if (result != null) {
						focusBlocks = result.focusforumlist;
						blockCategories = result.allforumlist;
						BlockClassificatioFirstEntity focusEntity = new BlockClassificatioFirstEntity();
						focusEntity.id = 0;
						focusEntity.categoryname = "已关注";
						focusEntity.list = focusBlocks;
						blockCategories.add(0, focusEntity);
						initLeftList();

						// The adapter state is 1 when the user follows no block and 0 otherwise.
						if (focusBlocks.size() <= 0) {
							leftAdapter.setState(1);
						} else {
							leftAdapter.setState(0);
						}

						loadingLayout.showContent();
					}
				} else if (code == 112 || code == -1) {
					Toast.makeText(BlockClassificationActivity.this, msg, Toast.LENGTH_SHORT).show();
					finish();
					showRetry();
				}
			}

			@Override
			public void onResultError(int code, String msg) {
				showRetry();
			}

		});
	}

	private void showRetry() {
		// A retry runs loadBlocks again from the start, so the cache is checked before any new
		// request.
		loadingLayout.showError(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingLayout.showLoading();
				loadBlocks();
			}
		});
	}

	@Event(value = {R.id.forum_block_sort}, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.forum_block_sort:
				// BLOCK_SORT true means not sorting. The first press stores false and enables
				// dragging; the next press stores true, sends the order and disables dragging.
				boolean sortStart = (boolean) PrefUtils.get(this, "BLOCK_SORT", true);
				if (sortStart) {
					PrefUtils.put(this, "BLOCK_SORT", false);
					sortButton.setText(R.string.forum_block_sort_finish);

					blockAdapter.setDragMode(true);
					dragListView.setDragEnabled(true);
				} else {
					PrefUtils.put(this, "BLOCK_SORT", true);
					sortButton.setText(R.string.forum_block_sort_start);

					// The new order is sent as a JSON array of fids in the order of the followed
					// list. For example, three blocks give "[12,7,30]".
					ArrayList<Integer> orders = new ArrayList<>();
					for (int i = 0; i < blockCategories.get(0).list.size(); i ++) {
						orders.add(blockCategories.get(0).list.get(i).fid);
					}
					Gson gson = new Gson();
					String fids = gson.toJson(orders);
					forumAction.saveSortOrder(UserSession.getInstance(this).getUid(), fids, new ActionCallback2(this) {
						@Override
						public void onResult(boolean success, int code, String msg, String... args) {
							// The snapshot is dropped only on code 200, while CHANGE_MY_ATTENTION
							// is posted whatever the result.
							if (code == 200) {
								savedSortOrder = null;
							}
							EventBus.getDefault().post(0, "CHANGE_MY_ATTENTION");
						}
					});
					blockAdapter.setDragMode(false);
					dragListView.setDragEnabled(false);

				}
				break;
		}
	}

	@Subscriber(tag = "ADD_BLOCK")
	public void onAddBlock(BlockClassificationSecondEntity entity) {
		// A newly followed block goes to the top of the followed list, and only the block list
		// adapter is refreshed.
		blockCategories.get(0).list.add(0, entity);
		blockAdapter.notifyDataSetChanged();
	}

	@Subscriber(tag = "REMOVE_BLOCK")
	public void onRemoveBlock(int fid) {
		// The block is taken out of the followed list, and its isfocus flag is cleared wherever
		// its fid appears in any category.
		for (int i = 0; i < blockCategories.get(0).list.size(); i++) {
			if (fid == blockCategories.get(0).list.get(i).fid) {
				blockCategories.get(0).list.remove(i);
			}
		}

		for (int i = 0; i < blockCategories.size(); i++) {
			for (int j = 0; j < blockCategories.get(i).list.size(); j ++) {
				if (fid == blockCategories.get(i).list.get(j).fid) {
					blockCategories.get(i).list.get(j).isfocus = 0;
				}
			}
		}

		// With fewer than two blocks showing there is nothing to reorder, so the sort button is
		// hidden and dragging is switched off.
		if (currentBlocks.size() < 2) {
			sortButton.setVisibility(View.GONE);
			blockAdapter.setDragMode(false);
			dragListView.setDragEnabled(false);
		}

		leftAdapter.notifyDataSetChanged();
		blockAdapter.notifyDataSetChanged();
	}

	@Subscriber(tag = "ADD_ATTENTION_IN_ALL_BLOCK")
	public void onAddAttentionInBlock(int fid) {
		// Only the isfocus flag changes here; the followed list itself is not extended.
		for (int i = 0; i < blockCategories.size(); i ++) {
			for (int j = 0; j < blockCategories.get(i).list.size(); j ++) {
				if (fid == blockCategories.get(i).list.get(j).fid) {
					blockCategories.get(i).list.get(j).isfocus = 1;
				}
			}
		}
		blockAdapter.notifyDataSetChanged();
	}

	@Subscriber(tag = "CHANGE_BLOCK")
	public void onChangeBlock(int index) {
		// index is a left-list position into blockCategories. A new adapter is built on each
		// switch, and the blank view replaces the list when the category has no blocks.
		currentBlocks = blockCategories.get(index).list;
		if (currentBlocks != null) {
			blockAdapter = new BlockListAdapter(this, currentBlocks);
			setListAdapter(blockAdapter);

			if (currentBlocks.size() == 0) {
				blankView.setVisibility(View.VISIBLE);
				dragListView.setVisibility(View.GONE);
			} else {
				blankView.setVisibility(View.GONE);
				dragListView.setVisibility(View.VISIBLE);
			}
			// For the followed category, drag mode is restored from BLOCK_SORT, and the sort
			// button is made visible only when there are at least two blocks.
			if (index == 0) {
				boolean sortStart = (boolean) PrefUtils.get(this, "BLOCK_SORT", true);
				if (sortStart) {
					blockAdapter.setDragMode(false);
					sortButton.setText(R.string.forum_block_sort_start);
				} else {
					blockAdapter.setDragMode(true);
					dragListView.setDragEnabled(true);
					sortButton.setText(R.string.forum_block_sort_finish);
				}
				blockAdapter.setHeaderVisible(true);
				if (currentBlocks.size() >= 2) {
					sortButton.setVisibility(View.VISIBLE);
				}
			} else {
				// Leaving for any other category ends a sort session without saving. The followed
				// list is replaced by the snapshot of its pre-drag order, and BLOCK_SORT goes back
				// to true.
				if (savedSortOrder != null) {
					blockCategories.get(0).list = savedSortOrder;
				}
				sortButton.setVisibility(View.GONE);
				PrefUtils.put(this, "BLOCK_SORT", true);
				sortButton.setText(R.string.forum_block_sort_start);
				blockAdapter.setDragMode(false);
				dragListView.setDragEnabled(false);
				savedSortOrder = null;
			}
			blockAdapter.notifyDataSetChanged();
			dragListView.setSelection(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forum_block_classification);
		// Views are injected before anything below uses them. The subscriber is registered so the
		// tagged posts reach this activity until onDestroy unregisters it.
		x.view().inject(this);

		EventBus.getDefault().register(this);
		forumAction = ForumActionImpl.getInstance(this);

		titleView.setText(R.string.forum_block);
		sortButton.setText(R.string.forum_block_sort_start);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadingLayout.showLoading();

		// The list from the layout is cast to DragSortListView, so the layout's list must be one.
		dragListView = (DragSortListView) getListView();
		dragListView.setDropListener(dropListener);

		// A non-empty cached ArrayList under BLOCK_LIST is shown directly, without the synthetic
		// followed category; any other cached value goes through loadBlocks.
		Object cachedBlocks = PrefUtils.get(this, "BLOCK_LIST", null);
		blockCategories = cachedBlocks instanceof ArrayList ? (ArrayList<BlockClassificatioFirstEntity>) cachedBlocks : null;
		if (blockCategories != null && blockCategories.size() > 0) {
			initLeftList();
		} else {
			loadBlocks();
		}

		/**初始化将状态改为“完成”*/
		PrefUtils.put(this, "BLOCK_SORT", true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (focusBlocks != null) {
			// Other screens receive the followed list as it stands when this page closes.
			EventBus.getDefault().post(focusBlocks, "CHANGE_MY_ATTENTION_FORM_BLOCK");
		}

		EventBus.getDefault().unregister(this);

		if (requestCancelable != null && !requestCancelable.isCancelled()) {
			requestCancelable.cancel();
		}

		/**退出时将状态改为“完成”**/
		PrefUtils.put(this, "BLOCK_SORT", true);
	}
}
