/*
 * Hosts a start button that moves the user into EvaluationMainActivity. onCreateView inflates the
 * layout, binds onClick to the button through xUtils injection and initializes the shared
 * DownloadHelper. A click stores "0" under "thirdmodul", finishes the host activity and then
 * starts the new one.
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
import com.valvotro.ewt360.helper.DownloadHelper;
import com.valvotro.ewt360.ui.activity.EvaluationMainActivity;
import com.valvotro.ewt360.utils.PrefUtils;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class ThirdMoudleFragment extends BaseFragment {

    private View rootView;


    @Event(value = {R.id.start_question},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_question:
                PrefUtils.putString(getActivity(), "thirdmodul", "0");
                // finish() only marks the host activity to close, so getActivity() still supplies
                // the Intent context on the next line.
                getActivity().finish();
                startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.third_moudle, container, false);

        x.view().inject(this, rootView);
        DownloadHelper.getInstance(getActivity()).init();
        return rootView;
    }

}
