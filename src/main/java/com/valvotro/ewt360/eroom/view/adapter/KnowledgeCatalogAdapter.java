/*
 * Backs a two-level catalog menu in which each top-level group is a header row and each child row
 * is itself a nested ExpandableListView holding a single node. Group rows turn blue when expanded
 * and show an arrow only for nodes whose leaf flag is 0. Expanding a nested list clears selection
 * in the other nested adapters, collapses the other nested lists, grows its own height to fit its
 * children, loading them from the catalog service when needed, and posts the node id on the event
 * bus. Nested lists and their adapters sit in weak sets so these cross-list resets reach only
 * lists still referenced; collapsing resets the menu ids held in NewCourseActivity.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogBean;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogChildren;
import com.valvotro.ewt360.eroom.view.activity.NewCourseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class KnowledgeCatalogAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows, reading resources and creating the nested lists.
     */
    private Context context;
    private ArrayList<KnowledgeCatalogBean> groups;
    /**
     * Holds the most recently bound group row's views; getGroupView overwrites it on every call.
     */
    GroupViewHolder currentHolder = null;

    public KnowledgeCatalogAdapter(Context mContext, ArrayList<KnowledgeCatalogBean> groups) {
        this.context = mContext;
        this.groups = groups;
    }

    /**
     * Forgets the tracked nested lists, so later expansions no longer collapse them.
     */
    public void clearExpandedLists() {
        if (expandableListViews != null && expandableListViews.size() > 0)
            expandableListViews.clear();
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as empty; the other lookups index it directly.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its child node list, which must be non-null here.
        return groups.get(groupPosition).getChildNodes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildNode(groupPosition, childPosition);
    }

    public KnowledgeCatalogBean.ChildNodesBean getChildNode(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildNodes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds reports false, so the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root element's layout attributes are not applied.
            convertView = android.view.LayoutInflater.from(context).inflate(R.layout.eroom_parent_group_item, null);
            currentHolder = new GroupViewHolder();
            currentHolder.layout = (RelativeLayout) convertView.findViewById(R.id.all_two);
            currentHolder.indicator = (ImageView) convertView.findViewById(R.id.down_up_img);
            currentHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (GroupViewHolder) convertView.getTag();
        }
        // Expanded rows get a blue background, white text and an up arrow, collapsed rows a white
        // background, black text and a down arrow; in both states the arrow appears only when the
        // leaf flag is 0.
        if (isExpanded) {
            //展开状态
            if (groups.get(groupPosition).getLeafNode() == 0) {
                currentHolder.indicator.setVisibility(View.VISIBLE);
                currentHolder.indicator.setImageResource(R.drawable.first_expen_up);
            } else {
                currentHolder.indicator.setVisibility(View.GONE);
            }
            currentHolder.layout.setBackgroundResource(R.color.main_blue);
            currentHolder.title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            //收起状态
            if (groups.get(groupPosition).getLeafNode() == 0) {
                currentHolder.indicator.setVisibility(View.VISIBLE);
                currentHolder.indicator.setImageResource(R.drawable.expen_down);
            } else {
                currentHolder.indicator.setVisibility(View.GONE);
            }
            currentHolder.layout.setBackgroundResource(R.color.white);
            currentHolder.title.setTextColor(context.getResources().getColor(R.color.black));
        }
        currentHolder.title.setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    public ExpandableListView createExpandableListView() {
        ExpandableListView expandableListView = new ExpandableListView(context);
        // Each nested list starts one row high, the parent_list_height dimension, which fits just
        // its single group header; the expand and collapse listeners resize it.
        expandableListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.parent_list_height))); //默认为parent列表高度
        // Dividers and the built-in indicator are removed so the nested list looks like ordinary
        // rows of the outer list.
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);
        return expandableListView;
    }

    Set<ExpandableListView> expandableListViews = Collections.newSetFromMap(new WeakHashMap<ExpandableListView, Boolean>());

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused, so every bind builds a new nested list. Each one joins
        // expandableListViews, which holds it weakly, so it drops out once the view is discarded.
        final ExpandableListView expandableListView = createExpandableListView();
        expandableListViews.add(expandableListView);
        // The nested adapter gets a one-element list holding only this child node, plus the outer
        // group position.
        ArrayList<KnowledgeCatalogBean.ChildNodesBean> list = new ArrayList<>();
        final KnowledgeCatalogBean.ChildNodesBean bean = getChildNode(groupPosition, childPosition);
        list.add(bean);
        final CatalogExpandableAdapter adapter = new CatalogExpandableAdapter(context, list, groupPosition);
        expandableListView.setAdapter(adapter);
        childAdapters.add(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int position, int childPosition1, long id) {
                // Forwards the outer group, the outer child and the row picked inside the nested
                // list; returning false leaves default click handling in place.
                if (childClickListener != null) {
                    childClickListener.onChildItemClick(groupPosition, childPosition, childPosition1);
                }
                return false;
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Clears selection in every tracked nested adapter except this list's own, so only
                // the list being opened keeps a selection.
                for (CatalogExpandableAdapter adapter : childAdapters) {
                    if (adapter != expandableListView.getExpandableListAdapter())
                        adapter.clearSelection();
                }
                // Collapses expanded groups in each other tracked nested list so one stays open at
                // a time; each such collapse fires that list's collapse listener, which shrinks it
                // back to one row.
                for (ExpandableListView expandableListView1 : expandableListViews) {
                    if (expandableListView1 == expandableListView) {
                        continue;
                    }
                    for (int i = 0; i < expandableListView1.getAdapter().getCount(); i++) {
                        if (expandableListView1.isGroupExpanded(i)) {
                            expandableListView1.collapseGroup(i);
                        }
                    }
                }
                // Children already loaded on a node with a nonzero leaf flag size the list at
                // once: with 3 children the height becomes (3 + 1) × parent_list_height, one row
                // for the header plus one per child.
                if (bean.getChildNodes() != null && bean.getChildNodes().size() > 0 && bean.getLeafNode() != 0) {
                    ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (bean.getChildNodes().size() + 1) * (int) (context.getResources().getDimension(R.dimen.parent_list_height)));  //child列表高度为(child个数+1)*item的高度
                    expandableListView.setLayoutParams(layoutParams);
                } else {
                    // Otherwise the children are fetched on the io scheduler with a signed query
                    // carrying the node id and the stored account token, and the result is handled
                    // on the main thread.
                    ServiceFactory.getCommonService().getKnowledgeCatalogChildren(SignUtils.signParams("&k=" + bean.getId(), "&token=" + AccountPrefs.getToken(MstApplication.getInstance()) + "&"), bean.getId())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new io.reactivex.functions.Consumer<BaseResponse<ArrayList<KnowledgeCatalogChildren>>>() {
                                @Override
                                public void accept(BaseResponse<ArrayList<KnowledgeCatalogChildren>> response) {
                                    // A response with data replaces the node's children and
                                    // refreshes the nested adapter; a missing response or missing
                                    // data keeps the old children.
                                    if (response != null && response.getData() != null) {
                                        bean.setChildNodes(response.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Resizes by the same count-plus-one rule whenever the node
                                    // has children, even if this response brought none.
                                    if (bean.getChildNodes() != null) {
                                        ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (bean.getChildNodes().size() + 1) * (int) (context.getResources().getDimension(R.dimen.parent_list_height)));  //child列表高度为(child个数+1)*item的高度
                                        expandableListView.setLayoutParams(layoutParams);
                                    }
                                }
                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    // Failures are only logged, so the list keeps its current
                                    // height.
                                    com.orhanobut.logger.Logger.e(throwable);
                                }
                            });
                }
                // The event tag tells subscribers which menu level was opened: leaf flag 0 posts
                // under TWOMENUCLICK, any other value under THREEMENUCLICK. The post happens at
                // once, before any fetch returns.
                if (bean.getLeafNode() == 0) {
                    EventBus.getDefault().post(bean.getId(), "TWOMENUCLICK");
                } else {
                    EventBus.getDefault().post(bean.getId(), "THREEMENUCLICK");
                }
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Shrinks back to the one-row height and resets both menu ids stored in
                // NewCourseActivity to -1.
                ViewGroup.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDimension(R.dimen.parent_list_height)));  //恢复默认列表高度
                expandableListView.setLayoutParams(layoutParams);
                NewCourseActivity.twoMenuId = -1;
                NewCourseActivity.threeMenuId = -1;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                // Only logs the positions; returning false lets the list expand or collapse the
                // group, which fires the listeners above.
                Log.e("Xxx", "二级菜单点击事件恭喜你,点击了parentPosition>>>" + groupPosition + " childpos>>>" + childPosition + "Position>>>" + position);
                return false;
            }
        });
        return expandableListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable in the outer list; clicks inside them are handled by each
        // nested list's own listeners.
        return false;
    }

    public interface OnChildItemClickListener {

        /**
         * Receives the outer group, the outer child and the row chosen inside that child's nested
         * list.
         */
        void onChildItemClick(int groupPosition, int childPosition, int childChildPosition);
    }

    /**
     * Optional; the nested child click handler checks it for null before forwarding.
     */
    OnChildItemClickListener childClickListener;

    /**
     * Gains one adapter per getChildView call; each is held weakly and drops out once its nested
     * list is discarded.
     */
    private Set<CatalogExpandableAdapter> childAdapters = Collections.newSetFromMap(new WeakHashMap<CatalogExpandableAdapter, Boolean>());

    /**
     * Caches a group row's title, arrow and background layout through the row tag.
     */
    class GroupViewHolder {
        private TextView title;
        private ImageView indicator;
        private RelativeLayout layout;

    }
}
