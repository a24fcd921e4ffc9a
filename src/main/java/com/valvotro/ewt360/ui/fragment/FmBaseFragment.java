/*
 * Base fragment for screens that show a VoiceView indicator of the FM player. The id of the
 * current FM item is kept in preferences under a per-user key. bindVoiceView hides the indicator
 * when no id is stored and makes a tap open the player. EventBus pause and play events flip the
 * indicator's state; the fragment registers in onViewCreated and unregisters in onDestroy.
 */
package com.valvotro.ewt360.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.b.UserSession;
import com.valvotro.ewt360.entity.FmPlayEntity;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.view.VoiceView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.x;

public class FmBaseFragment extends BaseFragment {

    /**
     * Per-user preference key; for example, user 42 gives CURRENTFM42.
     */
    public static String getFmKey() {
        return "CURRENTFM" + UserSession.getUserId(x.app());
    }

    protected VoiceView voiceView;

    /**
     * Subclasses must call this with their root view. Until they do, voiceView is null and both
     * event handlers skip their work.
     */
    protected void bindVoiceView(View rootview) {
        voiceView = (VoiceView) rootview.findViewById(R.id.fm_voiceview);
        if (PrefUtils.getValue(getActivity(), getFmKey(), "").equals("")) {
            voiceView.setVisibility(View.GONE);
        }
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFmPlayer();
            }
        });
    }

    @Override
    protected void reportPageView() {

    }

    @Subscriber(tag = "org.fm.service.puase")
    public void fmPause(String action) {
        if (voiceView != null) {
            voiceView.setState(false);
        }
    }

    @Subscriber(tag = "org.fm.music.plan")
    public void fmPlaying(FmPlayEntity entity) {
        // Acts only when the indicator is not already playing, and also makes it visible if
        // bindVoiceView had hidden it.
        if (voiceView != null && !voiceView.getStatus()) {
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setState(true);
        }
    }

    protected void openFmPlayer() {
        Intent intent = new Intent(getActivity(), NewFMPlayActivity.class);
        // Passes the stored id with play set to false. When nothing is stored, the id is an empty
        // string.
        intent.putExtra("fmid", PrefUtils.getValue(getActivity(), getFmKey(), "").toString());
        intent.putExtra("play", false);
        intent.putExtra("fromNotification", false);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Reuses the pause handler so that the indicator shows a stopped state whenever this
        // fragment stops.
        fmPause("");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }
}
