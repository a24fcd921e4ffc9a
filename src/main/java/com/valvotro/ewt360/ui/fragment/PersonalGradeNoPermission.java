/*
 * Shows a static variant of the grade page with the header button hidden. Several ids are bound
 * for clicks, but only the back button acts, closing the activity. Page start and end are reported
 * to NetworkUtil on resume and pause under this class's name.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.NetworkUtil;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class PersonalGradeNoPermission extends BaseFragment {

    @Event(type = View.OnClickListener.class,
            value = {R.id.back,
                    R.id.tv_totalGradeValue, R.id.img_refresh, R.id.tv_clickme_signin,
                    R.id.layout_cousewatch, R.id.layout_commentbepraise})
    private void onClick(View v){
        // The other bound ids fall through this switch with no effect.
        switch (v.getId()){
            case R.id.back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_person_grade_nopermission, container, false);
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(R.string.personcenter_grade);

        ImageView noticeImage = (ImageView) rootView.findViewById(R.id.button);
        // INVISIBLE hides the button but keeps its space in the layout.
        noticeImage.setVisibility(View.INVISIBLE);
        // Connects onClick to the @Event ids once the views are set up.
        x.view().inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkUtil.onPageEnd(PersonalGradeNoPermission.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtil.onPageStart(PersonalGradeNoPermission.class.getSimpleName());
    }
}
