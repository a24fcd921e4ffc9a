/*
 * Shows the entry screen for the second module and starts loading its questions as soon as the
 * view is inflated. The start button records "secondmodul" as "0" in shared preferences, finishes
 * the host activity and launches EvaluationMainActivity.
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
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.db.CareerDataManager;
import com.valvotro.ewt360.career.view.activity.EvaluationMainActivity;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_second_module_page")
public class SecondModuleFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.second_module, container, false);
        ButterKnife.bind(this, rootView);
        // Loading starts at inflation, before the user can tap start.
        CareerDataManager.getInstance().loadQuestions();
        return rootView;
    }

    @OnClick({R.id.start_question})
    public void onClick(View view){
        if (view.getId() == R.id.start_question){
            SpUtils.putShare(getActivity(),"secondmodul","0");
            // finish only marks the activity to close. The fragment is still attached, so
            // getActivity stays usable for building the Intent on the next line.
            getActivity().finish();
            startActivity(new Intent(getActivity(), EvaluationMainActivity.class));
        }
    }

}
