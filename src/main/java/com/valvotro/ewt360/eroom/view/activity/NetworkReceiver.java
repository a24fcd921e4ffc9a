/*
 * Listens for volume and connectivity broadcasts on behalf of a PlayerActivity: it swaps the mute
 * icon, and once the network returns it restarts a streamed video at its last position.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.eroom.R;

class NetworkReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    NetworkReceiver(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
            // A stream volume of 0 picks the muted icon and any other level the normal one, so the
            // icon follows hardware volume keys.
            if (activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {//静音时
                activity.mVoiceView.setImageResource(R.mipmap.play_voice_icon_2);
            } else {
                activity.mVoiceView.setImageResource(R.mipmap.play_voice_icon_1);
            }
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (CommonHelper.isOnline(context)) {
                // Only a streamed video (localPath empty) that lost the network and had played
                // past zero is restarted. SEEK_TO carries the last progress-tick position into the
                // recreated page, whose initData reads and then removes it.
                if (activity.networkLost && activity.seekPosition > 0 && TextUtils.isEmpty(activity.localPath)) {
                    activity.getIntent().putExtra("SEEK_TO", activity.seekPosition);
                    activity.restartActivity();
                }
            } else {
                activity.networkLost = true;
            }
        }

    }
}
