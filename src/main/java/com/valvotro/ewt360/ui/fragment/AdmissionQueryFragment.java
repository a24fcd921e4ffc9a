/*
 * Fragment that inflates the admission_query layout without attaching it to the container, then
 * binds any xUtils-annotated members to that view.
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

public class AdmissionQueryFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admission_query,container,false);
        // Injection needs the inflated view, so it runs after inflate and before the view is
        // returned.
        ViewUtils.inject(this,view);
        return view;
    }
}
