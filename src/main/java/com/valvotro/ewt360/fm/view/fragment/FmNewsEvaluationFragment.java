/*
 * Shows a two-tab screen whose tabs each host an FMNewsEvaluationListFragment inside
 * fl_fm_newscontent, with list type 1 for the "最新" tab and 2 for the "最热" tab. pageType comes from
 * the "type" argument and picks the logging channel and the extras branch, and it is passed to
 * each child list as "moduleType". onViewCreated binds the views, sets the channel and click
 * listeners, then opens the latest tab. The child fragments are created once and afterwards only
 * hidden and shown, so each keeps its state across tab switches. Each switch stores channel plus
 * suffix in value and reports the page to CLogManager.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.valvotro.commom.tslog.CLogManager;
import com.valvotro.ewt360.fm.R;
import com.valvotro.moses.annotation.AliasName;
import com.valvotro.moses.ExtraProvider;

import java.util.HashMap;

@AliasName(value = "fm_news_evaluation_page")
public class FmNewsEvaluationFragment extends FmBaseFragment implements ExtraProvider {

    @BindView(R.id.back)
    TextView mBack;
    /**
     * Filled both by the ARouter injector and again in onViewCreated, always from the same "type"
     * argument.
     */
    @Autowired
    public int pageType;
    @BindView(R.id.fm_title_bar)
    View mTitleBarView;
    @BindView(R.id.constact_group)
    Button mConstactGroup;
    @BindView(R.id.constact_all)
    Button mConstactAll;
    /**
     * Created lazily on the first visit to its tab and reused afterwards; null means the tab has
     * never been shown.
     */
    private FMNewsEvaluationListFragment latestFragment;
    private FMNewsEvaluationListFragment hotFragment;
    /**
     * Only "xinliceping" or "xinliwenzhang", fixed in onViewCreated; the tab handlers read it, so
     * they must not run before it is set.
     */
    private String pageChannel;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_newsevaluation, container,
                false);
        return v;
    }

    @Override
    protected void setPage() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        // Throws if the fragment was started without an arguments Bundle.
        pageType = getArguments().getInt("type");
        // 1：测评，其他：文章
        if (pageType == 1) {
            pageChannel = "xinliceping";
        } else {
            pageChannel = "xinliwenzhang";
        }
        // Listeners must be set before showLatest, and pageChannel must already be set because
        // showLatest reads it.
        initClickListeners();
        showLatest();
    }

    /**
     * The disabled button marks the selected tab. The styling swap runs only while the latest
     * button is still enabled, so a repeated tap leaves the styles alone but still rebuilds the
     * transaction and logs the page again.
     */
    private void showLatest() {
        if (mConstactGroup.isEnabled()) {
            mConstactGroup.setEnabled(false);
            mConstactAll.setEnabled(true);
            mConstactGroup.setBackgroundResource(R.drawable.download_bth_5_s);
            mConstactGroup.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
            mConstactAll.setBackgroundResource(R.drawable.download_bth_6_n);
            mConstactAll.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // On the first call from onViewCreated no hot fragment exists yet, so the new latest list
        // is simply added.
        if (latestFragment == null) {
            latestFragment = new FMNewsEvaluationListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("moduleType", pageType);
            latestFragment.setArguments(bundle);
            transaction.add(R.id.fl_fm_newscontent, latestFragment, "最新");
        } else {
            if (hotFragment != null) {
                transaction.hide(hotFragment);
            }
            transaction.show(latestFragment);
        }
        // For pageType 1 this gives "xinliceping_new". It is set before getPageInfo() is called
        // for the CLogManager report.
        value = pageChannel.concat("_new");
        CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
        // The hide, show and add steps take effect together when the transaction is committed.
        transaction.commit();
    }

    private void initClickListeners() {
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mConstactGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLatest();
            }
        });
        mConstactAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors showLatest: the hot button becomes disabled, the selected tab, and the
                // two buttons swap background and text colours.
                if (mConstactAll.isEnabled()) {
                    mConstactGroup.setEnabled(true);
                    mConstactAll.setEnabled(false);
                    mConstactGroup.setBackgroundResource(R.drawable.download_bth_5_n);
                    mConstactGroup.setTextColor(getActivity().getResources().getColor(R.color.white));
                    mConstactAll.setBackgroundResource(R.drawable.download_bth_6_s);
                    mConstactAll.setTextColor(getActivity().getResources().getColor(R.color.main_blue));
                }

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (hotFragment == null) {
                    hotFragment = new FMNewsEvaluationListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putInt("moduleType", pageType);
                    hotFragment.setArguments(bundle);
                    // On the first switch to the hot tab, the latest list is hidden so the two
                    // lists do not overlap in the container.
                    if (latestFragment != null) {
                        transaction.hide(latestFragment);
                    }
                    transaction.add(R.id.fl_fm_newscontent, hotFragment, "最热");
                } else {
                    if (latestFragment != null) {
                        transaction.hide(latestFragment);
                    }
                    transaction.show(hotFragment);
                }
                // For pageType 2 this gives "xinliwenzhang_hot"; any pageType other than 1 takes
                // the article channel.
                value = pageChannel.concat("_hot");
                CLogManager.getInstance(getActivity()).setCurrentPage(getPageInfo());
                transaction.commit();
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String, Object> tempData = new HashMap<>();

        switch (pageType) {
            case 1:
                tempData.put("page_branch", "test");
                break;
            case 2:
                tempData.put("page_branch", "article");
                break;
            default:
                break;
        }
        return tempData;
    }
}
