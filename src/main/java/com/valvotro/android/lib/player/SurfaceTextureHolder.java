/*
 * Lets callers hand a player a SurfaceTexture, read it back, and register its hand-off listener.
 */
package com.valvotro.android.lib.player;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureHolder {
    SurfaceTexture getSurfaceTexture();

    void setSurfaceTexture(SurfaceTexture st);

    void setOnErrorListener(SurfaceTextureListener listener);
}
