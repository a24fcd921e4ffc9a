/*
 * Shows a start screen whose single button closes the hosting activity and opens
 * EvaluationMainActivity. onCreateView inflates the layout and binds it with ButterKnife, which
 * routes the button's clicks to onClick.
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
import com.valvotro.ewt360.career.view.activity.EvaluationMainActivity;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_first_module_page")
public class FirstModuleFragment extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.start_answer, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.start_question)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_question:
                // finish only requests that the activity close, so getActivity still returns it
                // for building the intent and starting the evaluation screen.
                getActivity().finish();
                Intent intent = new Intent(getActivity(), EvaluationMainActivity.class);
                startActivity(intent);
                break;
        }
    }
}
