/*
 * Start screen for an evaluation. xUtils injection wires the start_question button to onClick,
 * which closes the host activity and opens EvaluationMainActivity in its place.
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
import com.valvotro.ewt360.ui.activity.EvaluationMainActivity;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class FirstModuleFragment extends BaseFragment {
    private View contentView;

    /**
     * Bound by x.view().inject in onCreateView; without that call, the button does nothing.
     */
    @Event(value = R.id.start_question, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_question:
                // finish only schedules the close, so getActivity is still usable for building the
                // Intent on the next line.
                getActivity().finish();
                startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.start_answer, container, false);
        x.view().inject(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
