/*
 * Shows one of two list tabs, "latest" and "hottest", inside the container fl_fm_newscontent, and
 * switches between them with two header buttons. Each list fragment is created the first time its
 * tab is picked. It gets a "type" argument (1 for latest, 2 for hottest) and a "moduleType"
 * argument copied from this fragment's own "type" argument. After that the fragment is kept and
 * only hidden or shown. The active tab's button is disabled and drawn with the selected
 * background, so a button's enabled state tells which tab is current. onViewCreated must inject
 * the views before it wires the clicks and opens the latest tab, because both read the injected
 * fields.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.tslog.CLogManager;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FmNewsEvaluationFragment extends FmBaseFragment {
    /***
     * 头部最新按钮
     */
    @ViewInject(R.id.constact_group)
    private Button btnLatest;
    /***
     * 头部最热按钮
     */
    @ViewInject(R.id.constact_all)
    private Button btnHottest;
    @ViewInject(R.id.back)
    private TextView backView;
    /**
     * Null until the latest tab is first shown. After that the same instance is reused by hide and
     * show, so its list state survives tab switches.
     */
    private FMNewsEvaluationListFragment latestFragment;
    private FMNewsEvaluationListFragment hottestFragment;
    /**
     * Read from the "type" argument in onViewCreated and passed on as "moduleType" to both list
     * fragments. A value of 1 picks the evaluation category name, and any other value picks the
     * article name.
     */
    private int contentType;
    /**
     * Prefix joined with the tab label to form the page name sent to CLogManager when a tab is
     * shown again.
     */
    private String categoryName;

    /***
     * 获取最新数据显示
     */
    private void showLatestList() {
        // A disabled latest button means this tab is already active, so the styling is skipped.
        // The transaction below still runs.
        if (btnLatest.isEnabled()) {
            btnLatest.setEnabled(false);
            btnHottest.setEnabled(true);
            btnLatest.setBackgroundResource(R.drawable.download_bth_5_s);
            btnLatest.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
            btnHottest.setBackgroundResource(R.drawable.download_bth_6_n);
            btnHottest.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first call comes from onViewCreated, before the hottest fragment can exist, so
        // nothing needs hiding on this branch.
        if (latestFragment == null) {
            latestFragment = new FMNewsEvaluationListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("moduleType", contentType);
            latestFragment.setArguments(bundle);
            transaction.add(R.id.fl_fm_newscontent, latestFragment, "最新");
        } else {
            // The hottest fragment is null until the user has opened that tab at least once.
            if (hottestFragment != null) {
                transaction.hide(hottestFragment);
            }
            transaction.show(latestFragment);
            // Page logging runs only when an existing fragment is shown again. The first add of
            // either tab logs nothing here.
            CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfoFor(categoryName + "最新"));
        }
        transaction.commit();
    }

    private void setupClickListeners() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btnLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLatestList();
            }
        });
        btnHottest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors showLatestList: styling is applied only when switching away from the
                // latest tab.
                if (btnHottest.isEnabled()) {
                    btnLatest.setEnabled(true);
                    btnHottest.setEnabled(false);
                    btnLatest.setBackgroundResource(R.drawable.download_bth_5_n);
                    btnLatest.setTextColor(getActivity().getResources().getColor(R.color.white));
                    btnHottest.setBackgroundResource(R.drawable.download_bth_6_s);
                    btnHottest.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
                }
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (hottestFragment == null) {
                    hottestFragment = new FMNewsEvaluationListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putInt("moduleType", contentType);
                    hottestFragment.setArguments(bundle);
                    // Both lists share one container, so latest must be hidden before hottest is
                    // added. Otherwise both would be visible together.
                    if (latestFragment != null) {
                        transaction.hide(latestFragment);
                    }
                    transaction.add(R.id.fl_fm_newscontent, hottestFragment, "最热");
                } else {
                    if (latestFragment != null) {
                        transaction.hide(latestFragment);
                    }
                    transaction.show(hottestFragment);
                    CLogManager.getInstance(getActivity()).setCurrentPage(createPageInfoFor(categoryName + "最热"));

                }
                transaction.commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_newsevaluation, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);
        // getInt returns 0 when "type" is missing, which takes the article branch below.
        contentType = getArguments().getInt("type");
        if (contentType == 1) {
            categoryName = "心理测评";
        } else {
            categoryName = "心理文章";
        }
        bindVoiceView(view);
        setupClickListeners();
        showLatestList();
    }

    /**
     * Left empty here because page reporting is done through CLogManager when a tab is shown.
     */
    @Override
    protected void reportPageView() {

    }
}
