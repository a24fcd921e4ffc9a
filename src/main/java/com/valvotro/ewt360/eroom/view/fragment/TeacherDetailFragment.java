/*
 * Shows one teacher's detail entries as a list page inside the teacher details screen. newInstance
 * stores the teacher id under "tid", and initPresenter reads it back to build the presenter;
 * loadPage then asks that presenter for the details, with this fragment as the callback.
 * onTeacherDetails stores the list and, through onFooterState, builds a fresh adapter and attaches
 * it. onError swaps the progress layout to an empty view that retries when tapped. The fragment
 * stays registered with the default EventBus from onCreate until onDestroy.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.contract.TeacherListContract;
import com.valvotro.ewt360.eroom.model.TeacherDetailEntity;
import com.valvotro.ewt360.eroom.presenter.TeacherPagePresenter;
import com.valvotro.ewt360.eroom.view.activity.TeacherDetailsActivity;
import com.valvotro.ewt360.eroom.view.adapter.TeacherIntroAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

@AliasName("eroom_teacher_detail_fragment_page")
public class TeacherDetailFragment extends ListFragment<TeacherPagePresenter> implements TeacherListContract.TeacherDetailCallback {

    private TeacherIntroAdapter adapter;
    private ArrayList<TeacherDetailEntity> teachers;
    private String teacherId;

    private TeacherPagePresenter presenter2;

    @BindView(R2.id.line_forum_net)
    ProgressLayout mDrawerLayout;


    /**
     * Building the fragment through this method is what puts "tid" into the arguments;
     * initPresenter reads getArguments() directly, so a fragment made another way has no arguments
     * to read from.
     */
    public static TeacherDetailFragment newInstance(String mTeacherId) {
        TeacherDetailFragment fragment = new TeacherDetailFragment();
        Bundle args = new Bundle();
        args.putString("tid", mTeacherId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initAdapter() {
        // The adapter is built from whatever list is current, so before the first onTeacherDetails
        // it wraps null; isAdapterReady reports that state.
        adapter = new TeacherIntroAdapter(teachers, getActivity());
    }

    @Override
    protected void initPresenter() {
        // Depends on the "tid" argument written by newInstance.
        teacherId = getArguments().getString("tid");
        presenter2 = new TeacherPagePresenter(getActivity(), teacherId);
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        int padding = DisplayUtils.dipToPx(getActivity(), 15.0F);
        autoLoadListView.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void loadPage(int page) {
        // The page number is ignored: every call asks for the whole detail list again, so the
        // retry below passing 0 does the same as any other page.
        presenter2.loadTeacherDetail(this);
    }

    @Override
    protected void onFooterState(LoadingFooter.FooterState footerState) {
        super.onFooterState(footerState);
        // Each footer change rebuilds the adapter from the current teachers field and attaches it
        // again, which is how a newly delivered list reaches the view.
        initAdapter();
        autoLoadListView.setAdapter(adapter);
    }

    @Override
    protected boolean isAdapterReady() {
        // Stays false until the first successful onTeacherDetails call stores a list.
        return teachers != null;
    }

    @Override
    public void onError(int code, String msg) {
        showEmptyView();
    }

    private void showEmptyView() {
        int imgRes = R.mipmap.search_no_icon;
        String errorMessage = "暂无详细介绍";
        boolean showButton = false;
        // Tapping the error area shows the loading state and calls loadPage again; passing false
        // hides the extra button.
        mDrawerLayout.showErrorWithImage(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击屏幕重试，再次loading
                TeacherDetailFragment.this.showProgress();
                TeacherDetailFragment.this.loadPage(0);
            }
        }, imgRes, errorMessage, showButton);
    }

    @Override
    protected void hideProgress() {
        mDrawerLayout.showContent();
    }

    @Override
    protected void showProgress() {
        mDrawerLayout.showLoading();
    }

    @Override
    public void onTeacherDetails(ArrayList<TeacherDetailEntity> teachers) {

        setLoading(false);
        // The list must be stored before onFooterState runs, because that call builds the adapter
        // from this field; the footer is then marked finished, since one response carries all the
        // details.
        this.teachers = teachers;
        onFooterState(LoadingFooter.FooterState.TheEnd);
        autoLoadListView.setState(LoadingFooter.FooterState.TheEnd);

    }

    @Override
    protected int getTabIndex() {
        return 2;
    }

    @Override
    protected void syncTabIndex() {
        try {
            // The cast fails if the host is a different activity type; the exception is caught and
            // logged, and the scroll container is left unchanged. Position 2 matches getTabIndex.
            TeacherDetailsActivity activity = (TeacherDetailsActivity) getActivity();
            if (activity != null) {
                activity.switchScrollContainer(2);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }


}
