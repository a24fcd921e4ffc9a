/*
 * Shows one category's subjects in a grid, for one page of the home-screen pager. newInstance
 * stores the category as a Parcelable argument, and onCreate reads it back. onViewCreated then
 * builds the grid adapter from the category's type and subject list.
 */
package com.valvotro.ewt360.questionbank.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvotro.commom.base.BaseFragment;
import com.valvotro.ewt360.questionbank.R;
import com.valvotro.ewt360.questionbank.adapter.ExamLibMainFragmentAdapter;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;
import com.valvotro.moses.annotation.AliasName;

@AliasName("qb_exam_lib_main_fragment_page")
public class ExamLibMainFragment extends BaseFragment {

    @BindView(R.id.subjects)
    GridView subjects;
    Unbinder unbinder;

    /**
     * Null when the arguments hold no category, in which case the grid is left without an adapter.
     */
    ExamLibMainInfo.CateList cateList;


    /**
     * The fragment must be built here, because onCreate reads getArguments(), which is null for a
     * fragment made with the plain constructor.
     */
    public static ExamLibMainFragment newInstance(ExamLibMainInfo.CateList cateList) {
        ExamLibMainFragment fragment = new ExamLibMainFragment();
        Bundle args = new Bundle();
        args.putParcelable("cateList", cateList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cateList = getArguments().getParcelable("cateList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_lib_fragment_main, container, false);
        // The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if(cateList!=null){
            subjects.setAdapter(new ExamLibMainFragmentAdapter(cateList.getType(),cateList.getKemuList()));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the grid field once the view is gone; the next onCreateView binds it again.
        unbinder.unbind();
    }
}
