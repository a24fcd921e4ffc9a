/*
 * Abstract base for the list pages in the forum personal center, all sharing one list layout.
 * onCreateView inflates the layout and finds the no-network panel; onViewCreated then binds the
 * reload button, empty-state texts and the auto-loading list. Two flags tell subclasses when
 * loading may start: viewReady is set once the views are bound, and visibleToUser follows the
 * visibility hint. Each change to visible calls reloadData, which calls the subclass's loadData.
 * That call can come before the views exist, so loadData has to check the flags itself.
 */
package com.valvotro.ewtforum.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;

/**
 * 论坛个人中，列表的承载父Fragment,在此处进行监听之类的
 */
public abstract class ForumCenterListBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Empty-state panel whose title and subtitle texts subclasses fill in.
     */
    protected LinearLayout emptyLayout;
    protected LinearLayout noNetLayout;

    protected TextView emptyTitle;
    protected TextView emptySubtitle;

    /**
     * Set only after every view field below has been assigned, so a true value means they can be
     * used.
     */
    protected boolean viewReady;
    protected boolean visibleToUser;
    protected AutoLoadListView listView;

    private void initViews(View rootView) {
        ((Button) rootView.findViewById(R.id.bt_reload)).setOnClickListener(this);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.none_layout);
        emptyTitle = (TextView) rootView.findViewById(R.id.textview1);
        emptySubtitle = (TextView) rootView.findViewById(R.id.textview2);
        listView = (AutoLoadListView) rootView.findViewById(R.id.listView);
        // Assigned last so loadData never sees the flag before the list and empty views are set.
        viewReady = true;
    }

    /**
     * Hook called on every change to visible; subclasses can override it to do more than loadData.
     */
    protected void reloadData() {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_allvideo_list, container, false);
        // Assigned here rather than in initViews, so loadData can already show or hide this panel
        // before onViewCreated runs.
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.view_no_net);
        return rootView;
    }

    /**
     * 数据加载，可根据条目数判断是否要加载等。这里只是负责被调用而已
     */
    protected abstract void loadData();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it, and reloadData runs on every visible
        // change, so loadData must avoid loading twice.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            reloadData();
        } else {
            visibleToUser = false;
        }
    }
}
