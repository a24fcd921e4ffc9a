/*
 * Extends the web content screen with a floating FM voice button and an exit confirmation on the
 * psychological test page. The button is visible when a station id is stored under
 * FmBaseFragment's key, and tapping it opens the FM player activity with that id. EventBus events
 * tagged for pause and playing switch the button's state. The subscription is registered in
 * onCreate and removed in onDestroy.
 */
package com.valvotro.ewt360.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.FmPlayEntity;
import com.valvotro.ewt360.util.PrefUtils;
import com.valvotro.ewt360.ui.fragment.FmBaseFragment;
import com.valvotro.ewt360.ui.view.VoiceView;
import com.valvotro.ewtforum.views.ConfirmDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FMWebContentActivity extends WebContentActivity {

    protected VoiceView voiceView;
    ConfirmDialog exitDialog;

    /**
     * Only a page titled "心理测试" asks before closing. Any other title closes immediately.
     */
    private void confirmExit() {
        if (titleText.getText().toString().equals("心理测试")) {
            exitDialog = new ConfirmDialog(this, "你确定要退出测试吗？", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.show();
        } else {
            finish();
        }
    }


    protected void initVoiceView() {
        voiceView = (VoiceView) findViewById(R.id.fm_voiceview);
        String fm = PrefUtils.getValue(FMWebContentActivity.this, FmBaseFragment.getFmKey(), "");
        if (fm.equals("")) {
            voiceView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.VISIBLE);
        }
        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFmPlayer();
            }
        });
    }

    protected void openFmPlayer() {
        Intent intent = new Intent(FMWebContentActivity.this, NewFMPlayActivity.class);
        //电台的ID
        intent.putExtra("fmid", PrefUtils.getValue(FMWebContentActivity.this, FmBaseFragment.getFmKey(), "").toString());
        intent.putExtra("play", false);
        intent.putExtra("fromNotification", false);
        startActivity(intent);
    }

    @Override
    protected void handleBack() {
        confirmExit();
    }

    /**
     * On a pause event the button shows the stopped state.
     */
    @Subscriber(tag = "org.fm.service.puase")
    public void fmPause(String str) {
        if (voiceView != null) {
            voiceView.setState(false);
        }
    }

    /**
     * Acts only when the button is not already in the playing state. It makes the button visible
     * even if it was hidden for lack of a stored station.
     */
    @Subscriber(tag = "org.fm.music.plan")
    public void fmPlaying(FmPlayEntity entity) {
        if (voiceView != null && !voiceView.getStatus()) {
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setState(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVoiceView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every resume resets the button to the stopped state, and a later playing event turns it back
     * on.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (voiceView != null)
            voiceView.setState(false);
    }
}
