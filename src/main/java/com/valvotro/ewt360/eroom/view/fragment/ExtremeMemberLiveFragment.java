/*
 * Reuses the parent's paging and display for a replay list: loadPage asks the presenter for
 * replays instead of live courses, and initPresenter skips the tid argument and passes an empty
 * id.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import com.valvotro.ewt360.eroom.presenter.TeacherPagePresenter;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_extreme_member_live_page")
public class ExtremeMemberLiveFragment extends ExtremeLiveListFragment {

    public static ListFragment newInstance() {
        ListFragment fragment = new ExtremeMemberLiveFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadPage(int page) {
        presenter.loadReplayList(page + "", this);
    }

    @Override
    protected void initPresenter() {
        presenter = new TeacherPagePresenter(getActivity(), "");
    }
}
