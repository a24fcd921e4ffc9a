/*
 * Shows one catalog type's entries in an ExpandableListView and reports group changes on EventBus.
 * newInstance stores the entries as a serializable "data" argument, and initEventAndData reads
 * them back and builds the adapter. The list works as an accordion: expanding a group collapses
 * every other one and posts the group id under "THREEMENUCLICK" when its leaf node flag is 1, or
 * "ONEMENUCLICK" otherwise. Collapsing a group posts its id under "NOMENUCLICK", and MenuFragment
 * calls collapseAll when tabs change.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.SettingsView;
import com.valvotro.ewt360.eroom.model.KnowledgeCatalogBean;
import com.valvotro.ewt360.eroom.presenter.NoticePresenter;
import com.valvotro.ewt360.eroom.view.adapter.KnowledgeCatalogAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

@AliasName("eroom_nav_side_pull_page")
public class NavSidePullFragment extends BasePresenterFragment<NoticePresenter> implements ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, SettingsView {


    public static NavSidePullFragment newInstance(ArrayList<KnowledgeCatalogBean> list) {
        NavSidePullFragment fragment = new NavSidePullFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.expand_list)
    ExpandableListView mList;

    private KnowledgeCatalogAdapter adapter;
    private ArrayList<KnowledgeCatalogBean> knowledgeList = new ArrayList<>();

    public void collapseAll() {
        // Collapses each group by index over knowledgeList, then clears the adapter's expanded
        // lists if an adapter has been built.
        for (int i = 0; i < knowledgeList.size(); i++) {
            mList.collapseGroup(i);
        }
        if (adapter != null) {
            adapter.clearExpandedLists();
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new NoticePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.eroom_fragment_nav_side_pull_in_side;
    }

    @Override
    protected void initEventAndData() {
        // Without arguments the list stays the empty one created with the field.
        if (getArguments() != null) {
            knowledgeList = (ArrayList<KnowledgeCatalogBean>) getArguments().getSerializable("data");
        }
        initList();
    }

    private void initList() {
        adapter = new KnowledgeCatalogAdapter(getActivity(), knowledgeList);
        mList.setAdapter(adapter);
        mList.setOnGroupExpandListener(this);
        mList.setOnGroupCollapseListener(this);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < knowledgeList.size(); i++) {
            if (i != groupPosition) {
                mList.collapseGroup(i);
            } else {
                if (knowledgeList.get(i).getLeafNode() == 1) {
                    EventBus.getDefault().post(knowledgeList.get(i).getId(), "THREEMENUCLICK");
                } else {
                    EventBus.getDefault().post(knowledgeList.get(i).getId(), "ONEMENUCLICK");
                }
            }
        }
        // Runs after the loop and repeats the clearing step that collapseAll ends with.
        adapter.clearExpandedLists();
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // The loop posts once, and only when groupPosition lies inside the list.
        for (int i = 0; i < knowledgeList.size(); i++) {
            if (i == groupPosition) EventBus.getDefault().post(knowledgeList.get(groupPosition).getId(), "NOMENUCLICK");
        }
    }

    @Override
    public void showLoading(String o) {
    }

    @Override
    public void showError(int errorCode, String msg) {
    }
}
