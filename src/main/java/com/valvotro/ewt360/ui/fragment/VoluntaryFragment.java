/*
 * Hosts two child fragments below a title bar with left and right tab buttons: the left shows
 * VoluntaryReportFragment and the right shows ExaminationFragment. Each child is added on its
 * first tab click and only hidden or shown afterwards, and reshowing one reports it to CLogManager
 * as the current page. A button's enabled state marks the inactive tab: clicking an enabled button
 * disables it, enables the other, and swaps their backgrounds and text colors. The left tab is
 * clicked from initTabs, and again once the page is visible, with firstLoad limiting the
 * visibility path to one run.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.tslog.CLogManager;
import com.valvotro.ewtforum.views.TitleBarView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提供志愿报考的Fragment
 */

public class VoluntaryFragment extends BaseFragment {
    /**
     * Bound in onViewCreated, so it is null before the view exists.
     */
    @ViewInject(R.id.title_bar)
    TitleBarView titleBar;
    private VoluntaryReportFragment reportFragment;
    private ExaminationFragment examinationFragment;

    /**
     * True until the page has been shown once, after which neither visibility path re-clicks the
     * left tab.
     */
    private Boolean firstLoad = true;
    /**
     * Set by setUserVisibleHint and read in onViewCreated.
     */
    private Boolean isVisibleToUser;

    private void initTabs() {
        titleBar.setVisibilities(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick reaches this listener even when the button is disabled, so
                // restyling happens only when the tab is not already active. The child transaction
                // below runs either way.
                if (titleBar.getTitleLeft().isEnabled()) {
                    titleBar.getTitleLeft().setEnabled(false);
                    titleBar.getTitleRight().setEnabled(true);
                    titleBar.getTitleLeft().setBackgroundResource(R.drawable.download_bth_5_s);
                    titleBar.getTitleLeft().setTextColor(getActivity().getResources().getColor(R.color.main_blue));
                    titleBar.getTitleRight().setBackgroundResource(R.drawable.download_bth_6_n);
                    titleBar.getTitleRight().setTextColor(getActivity().getResources().getColor(R.color.white));
                    titleBar.getTitleLeft().setText("报考");
                    titleBar.getTitleRight().setText("我的");
                }
                FragmentTransaction fragmentTransaction = getChildFragmentManager()
                        .beginTransaction();
                // On the first click the report child is added; afterwards it is shown and the
                // other child hidden.
                if (reportFragment == null) {
                    reportFragment = new VoluntaryReportFragment();
                    fragmentTransaction.add(R.id.content_fragment, reportFragment,
                            getString(R.string.voluntary_report));
                } else {
                    if (examinationFragment != null) {
                        fragmentTransaction.hide(examinationFragment);
                    }
                    fragmentTransaction.show(reportFragment);
                    // The page is reported only when an existing child is reshown, not on its
                    // first add.
                    CLogManager.getInstance(getActivity()).setCurrentPage(
                            createPageInfoFor(VoluntaryReportFragment.class.getName()));
                }
                fragmentTransaction.commit();
            }
        });

        titleBar.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBar.getTitleRight().isEnabled()) {
                    titleBar.getTitleLeft().setEnabled(true);
                    titleBar.getTitleRight().setEnabled(false);
                    titleBar.getTitleLeft().setBackgroundResource(R.drawable.download_bth_5_n);
                    titleBar.getTitleLeft().setTextColor(getActivity().getResources().getColor(R.color.white));
                    titleBar.getTitleRight().setBackgroundResource(R.drawable.download_bth_6_s);
                    titleBar.getTitleRight().setTextColor(getActivity().getResources().getColor(R.color.main_blue));
                    titleBar.getTitleLeft().setText("报考");
                    titleBar.getTitleRight().setText("我的");
                }

                FragmentTransaction fragmentTransaction = getChildFragmentManager()
                        .beginTransaction();
                // On first use the report child is hidden before the examination child is added.
                if (examinationFragment == null) {
                    if (reportFragment != null) {
                        fragmentTransaction.hide(reportFragment);
                    }
                    examinationFragment = new ExaminationFragment();
                    fragmentTransaction.add(R.id.content_fragment, examinationFragment,
                            getString(R.string.voluntary_report));
                } else {
                    if (reportFragment != null) {
                        fragmentTransaction.hide(reportFragment);
                    }
                    fragmentTransaction.show(examinationFragment);
                    CLogManager.getInstance(getActivity()).setCurrentPage(
                            createPageInfoFor(ExaminationFragment.class.getName()));
                }
                fragmentTransaction.commit();
            }
        });
        // Selects the left tab at startup, which adds the report child.
        titleBar.getTitleLeft().performClick();
    }

    @Override
    protected void reportPageView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voluntary_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);
        initTabs();
        // When the page is already visible as its view is built, the left button is re-enabled
        // before clicking it again. This makes the restyle branch run and reshows the report child
        // with a page report.
        if (isVisibleToUser) {
            firstLoad = false;
            titleBar.getTitleLeft().setEnabled(true);
            titleBar.getTitleLeft().performClick();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        // Before the view exists titleBar is null, and onViewCreated does the first selection
        // instead.
        if (isVisibleToUser && firstLoad && titleBar != null) {
            firstLoad = false;
            titleBar.getTitleLeft().setEnabled(true);
            titleBar.getTitleLeft().performClick();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
