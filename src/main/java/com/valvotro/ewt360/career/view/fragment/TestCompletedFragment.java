/*
 * Ends a test session. It inflates the completion layout with its seek bar locked, and calls
 * CareerDataManager.clearCurrent once the view exists. The start_question button closes the host
 * activity and opens a web view for the report. The report URL is built from the reportId read
 * from the arguments in onCreateView, together with the account token.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseFragment;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.db.CareerDataManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.moses.annotation.AliasName;

@AliasName("career_test_completed_page")
public class TestCompletedFragment extends BaseFragment {

    private View rootView;
    private String reportId;
    /**
     * A public static flag shared by all instances of this fragment, not by one screen.
     */
    public static boolean isShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.test_completed, container, false);
        ButterKnife.bind(this, rootView);

        // Read before any click can occur, so the reportId argument must be set when the fragment
        // is created.
        reportId = getArguments().getString("reportId");
        // Disabled so the seek bar only displays progress and cannot be dragged.
        rootView.findViewById(R.id.seekbar).setEnabled(false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so it runs again if the fragment's view is
        // recreated.
        CareerDataManager.getInstance().clearCurrent();

    }

    @OnClick(R.id.start_question)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_question:
                // The navigation below still runs because finish only schedules the end of the
                // activity.
                getActivity().finish();
                Router.getInstance().build("/web/open_webview")
                        .withString("url", ApiUrls.reportUrl(reportId, AccountPrefs.getToken(getActivity())))
                        .navigate();
                break;
        }

    }
}
