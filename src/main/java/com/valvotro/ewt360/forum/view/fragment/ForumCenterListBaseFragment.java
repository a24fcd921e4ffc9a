/*
 * Shared base for forum list tabs. It inflates a list layout with empty-state, offline and reload
 * views, and calls the subclass's loadData each time the tab becomes visible. Views are bound in
 * onViewCreated, which then sets viewCreated. Subclasses read that flag and isVisibleToUser, so
 * loading waits for both. The reload button sends clicks to the subclass's onClick.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.forum.R;

public abstract class ForumCenterListBaseFragment extends ForumBaseFragment implements View.OnClickListener {

    protected AutoLoadListView listView;
    protected LinearLayout noneLayout;
    protected TextView tipTitle;
    protected TextView tipSubtitle;
    protected boolean viewCreated;
    protected LinearLayout noNetLayout;
    protected boolean isVisibleToUser;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is read back through getUserVisibleHint. On every visible call onVisibleToUser
        // fires, so loadData can run many times and must itself avoid reloading.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisibleToUser();
        } else {
            this.isVisibleToUser = false;
        }
    }

    /**
     * May run before onCreateView has happened, while every view field is still null.
     */
    protected void onVisibleToUser() {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forum_center_list, container, false);
        // Only the offline layout is found here. The other views are bound later in initViews, so
        // a non-null noNetLayout does not mean the rest are ready.
        noNetLayout = (LinearLayout) rootView.findViewById(R.id.view_no_net);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        ((Button) view.findViewById(R.id.bt_reload)).setOnClickListener(this);
        noneLayout = (LinearLayout) view.findViewById(R.id.none_layout);
        tipTitle = (TextView) view.findViewById(R.id.textview1);
        tipSubtitle = (TextView) view.findViewById(R.id.textview2);
        listView = (AutoLoadListView) view.findViewById(R.id.listView);
        // Set last, after every view field is assigned, so code that checks it can use them all.
        this.viewCreated = true;
    }

    protected abstract void loadData();

}
