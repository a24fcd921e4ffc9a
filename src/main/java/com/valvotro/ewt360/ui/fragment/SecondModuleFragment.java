/*
 * Shows the second-module screen and reports it as shown to DownloadHelper once the view is
 * inflated and injected. Injection binds the annotated click handler. Tapping the start button
 * stores "0" under the secondmodul preference, finishes the host activity and opens
 * EvaluationMainActivity.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.data.DownloadHelper;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.ui.activity.EvaluationMainActivity;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class SecondModuleFragment extends BaseFragment{

    private View rootView15;

    @Event(value = {R.id.start_question}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_question:
                PrefUtils.putString(getActivity(), "secondmodul", "0");
                getActivity().finish();
                // finish() only schedules the activity to close, so the new activity still starts
                // from the same handler.
                startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView15 = inflater.inflate(R.layout.second_module, container, false);
        x.view().inject(this,rootView15);
        DownloadHelper.getInstance(getActivity()).onSecondModuleShown();
        return rootView15;
    }
}
