/*
 * Base for tab pages that show a paged list, whose host may be a TeacherDetailsActivity.
 * onCreateView inflates the layout, binds the list and progress views and shows the loading state.
 * Loading waits until the page becomes visible: setUserVisibleHint then builds the presenter and
 * loads the current page if the subclass reports no adapter yet. The list asks for more through
 * onLoadNext, and subclasses report results through onFooterState, which hides the loading state,
 * and through setFooterState. The fragment stays registered with the default EventBus from
 * onCreate to onDestroy.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ListPageHelper;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.presenter.ListPresenter;
import com.valvotro.ewt360.eroom.view.activity.TeacherDetailsActivity;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

public abstract class ListFragment<T extends ListPresenter> extends BaseFragment implements AutoLoadListView.LoadNextListener, ListPageHelper.ListPageListener {

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public AutoLoadListView autoLoadListView;
    @BindView(R.id.line_forum_net)
    public ProgressLayout progressLayout;

    protected int page = 1;
    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void syncTabIndex() {
        try {
            // Any host other than TeacherDetailsActivity makes this cast throw; the exception is
            // only logged, so the tab sync is skipped.
            TeacherDetailsActivity activity = (TeacherDetailsActivity) getActivity();
            if (activity != null) {
                activity.switchScrollContainer(getTabIndex());
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Subclasses override this to tell the activity which scroll container to switch to; 0 is the
     * default.
     */
    protected int getTabIndex() {
        return 0;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eroom_list_fragment, null);
        ButterKnife.bind(this, v);
        setupListView();
        showProgress();
        return v;
    }

    protected void setLoading(Boolean aBoolean) {

    }

    protected void setFooterState(LoadingFooter.FooterState nextState) {
        autoLoadListView.setState(nextState);
    }

    protected void setupListView() {
        autoLoadListView.setOnLoadNextListener(this);
        autoLoadListView.setDividerHeight(DisplayUtils.dipToPx(getActivity(), 1.0F));
    }

    protected void onFooterState(LoadingFooter.FooterState next) {
        hideProgress();
    }

    protected void showProgress() {
        progressLayout.showLoading();
    }

    protected void hideProgress() {
        progressLayout.showContent();
    }


    protected void showError(int code, String msg) {
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state again and reloads the same page number.
                showProgress();
                loadPage(page);
            }
        });
    }

    protected abstract void loadPage(int page);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The adapter check keeps a revisited tab from reloading. While nothing has loaded,
            // e.g. after an error, each visit builds a new presenter and loads again.
            if (!isAdapterReady()) {
                initPresenter();
                loadPage(page);
            }
            syncTabIndex();
        }
    }

    protected abstract void initAdapter();

    protected abstract void initPresenter();

    protected abstract boolean isAdapterReady();

    @Override
    public void onLoadNext() {
        // Uses the current page value, which subclasses advance when they receive more data.
        loadPage(page);
    }

    @Override
    public View getListView() {
        return autoLoadListView;
    }
}
