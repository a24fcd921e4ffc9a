/*
 * Guard ranking page: setGuardList stores the list and pushes it into a list view. The adapter is
 * created on the first call and reused on later calls, so one adapter instance serves every
 * update.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.live.adapter.GuardAdapter;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;

import java.util.List;

public class GuardView extends RelativeLayout {
    @BindView(R2.id.guard_lv)
    ListView mListView;

    private GuardAdapter adapter;
    /**
     * The list most recently passed in; it is stored as given, null included.
     */
    private List<ImRewardRankListBean.GuardUser> guards;

    public GuardView(Context context) {
        super(context);
        initView(context);
    }

    public GuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.eroom_view_guard, this);
        ButterKnife.bind(this, view);
    }

    public void setGuardList(List<ImRewardRankListBean.GuardUser> guards) {
        this.guards = guards;
        refresh();
    }

    private void refresh() {
        // The first call creates and attaches the adapter; later calls only hand it the new list.
        if (adapter == null) {
            adapter = new GuardAdapter(getContext(), guards);
            mListView.setAdapter(adapter);
        } else {
            adapter.setGuardUsers(guards);
        }
    }
}
