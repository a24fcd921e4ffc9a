/*
 * Shows the test-completed screen with its seek bar disabled and reports the screen to
 * DownloadHelper once the view is created. reportId is read from the arguments in onCreateView, so
 * it is set before any click. Tapping the button finishes the host activity and opens the report
 * for that id, with the user's token, in WebContentActivity.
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
import com.valvotro.ewt360.b.UserSession;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.ui.activity.WebContentActivity;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class TestCompletedFragmet extends BaseFragment{

    private View rootView16;
    public static boolean isCompleted = false;
    private String reportId;

    @Event(value = {R.id.start_question}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_question:
                getActivity().finish();

                Intent intent = new Intent(getActivity(), WebContentActivity.class);
                // The URL is built from the reportId read at creation and the current session
                // token.
                String url = UrlBuilder.getReportUrl(reportId,UserSession.getToken(getActivity()));
                intent.putExtra("url", url);
                getActivity().startActivity(intent);

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView16 = inflater.inflate(R.layout.test_completed, container, false);
        x.view().inject(this,rootView16);
        reportId = getArguments().getString("reportId");
        // Disabled so the bar only displays progress and cannot be dragged.
        rootView16.findViewById(R.id.seekbar).setEnabled(false);
        return rootView16;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DownloadHelper.getInstance(getActivity()).onTestCompletedShown();
    }
}
