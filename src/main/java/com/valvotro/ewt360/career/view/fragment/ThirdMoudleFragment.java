/*
 * Inflates the third_moudle layout and asks CareerDataManager to load the questions while the view
 * is being created. The start_question button closes the host activity and starts
 * EvaluationMainActivity.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.db.CareerDataManager;
import com.valvotro.ewt360.career.view.activity.EvaluationMainActivity;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_third_module_page")
public class ThirdMoudleFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.third_moudle, container, false);
        ButterKnife.bind(this, rootView);
        // Loading starts in onCreateView, before the user taps start, and is requested again
        // whenever the view is recreated.
        CareerDataManager.getInstance().loadQuestions();
        return rootView;
    }

    @OnClick(R.id.start_question)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_question:
                // Finishing the host first takes it off the back stack, so pressing back in
                // EvaluationMainActivity does not return to this screen.
                getActivity().finish();
                startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
                break;
        }

    }
}
