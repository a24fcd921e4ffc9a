/*
 * Inflates the fragment_rank_section_query layout and passes the view to ViewUtils.inject for
 * annotation binding; this class adds no state, listeners or logic of its own beyond building that
 * view.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.R;

public class RankSectionQueryFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_section_query, container, false);
        ViewUtils.inject(this, view);
        return view;
    }
}
