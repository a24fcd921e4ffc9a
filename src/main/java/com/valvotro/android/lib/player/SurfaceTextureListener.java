/*
 * Receives a SurfaceTexture that a player is dropping.
 */
package com.valvotro.android.lib.player;

import android.graphics.SurfaceTexture;

public interface SurfaceTextureListener {
    void onSurfaceTextureChanged(SurfaceTexture surfaceTexture);
}
