// Stand-in for com.ijk.widget.IMediaController (the controller interface of the ijkplayer sample widget that the
// vendor repackaged as com.ijk.widget; no registry serves it): what a video view asks of its controls.
package com.ijk.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();
}
