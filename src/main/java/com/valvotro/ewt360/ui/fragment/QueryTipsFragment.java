/*
 * Shows a static tips layout as a fragment.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.R;

public class QueryTipsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with no parent means the layout root's own layout attributes are not applied,
        // and the container's defaults are used once it is attached.
        return View.inflate(getActivity(), R.layout.career_fragment_query_tip, null);
    }
}
