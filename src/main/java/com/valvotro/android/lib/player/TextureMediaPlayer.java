/*
 * Wraps a MediaPlayer2 so that it renders into a SurfaceTexture it holds. setSurfaceTexture
 * releases any earlier texture and gives the inner player a new Surface built on the new one, and
 * while a texture is held, outside calls to setDisplay and setSurface are ignored. stop and
 * release drop the texture after forwarding the call. With a listener set, the texture is handed
 * to the listener instead of being released.
 */
package com.valvotro.android.lib.player;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

@TargetApi(14)
public class TextureMediaPlayer extends MediaPlayerWrapper implements MediaPlayer2, SurfaceTextureHolder {

    private SurfaceTexture surfaceTexture;

    private SurfaceTextureListener surfaceTextureListener;

    public TextureMediaPlayer(MediaPlayer2 player) {
        super(player);
    }

    public void releaseSurfaceTexture() {
        if (this.surfaceTexture != null) {
            // Handing the texture to the listener leaves its release to the listener; without a
            // listener, the texture is released here.
            if (surfaceTextureListener != null) {
                surfaceTextureListener.onSurfaceTextureChanged(this.surfaceTexture);
            } else {
                this.surfaceTexture.release();
            }
            // The field is cleared in both branches, so a second call does nothing.
            this.surfaceTexture = null;
        }
    }

    @Override
    public void release() {
        super.release();
        releaseSurfaceTexture();
    }

    @Override
    public void stop() {
        super.stop();
        releaseSurfaceTexture();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // The display is ignored while a texture is held, so it cannot take the texture's surface
        // away from the player.
        if (this.surfaceTexture == null) {
            super.setDisplay(holder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (this.surfaceTexture == null) {
            super.setSurface(surface);
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Passing the texture already held does nothing. Any other value, including null, first
        // releases the old texture.
        if (this.surfaceTexture != surfaceTexture) {
            releaseSurfaceTexture();
            this.surfaceTexture = surfaceTexture;
            if (surfaceTexture == null) {
                super.setSurface(null);
            } else {
                // super.setSurface is called directly because this class's setSurface would ignore
                // the call now that the field is no longer null.
                super.setSurface(new Surface(surfaceTexture));
            }
        }
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    /**
     * This overloads MediaPlayerWrapper.setOnErrorListener(ErrorListener) by parameter type. It
     * only sets the listener that receives dropped textures.
     */
    @Override
    public void setOnErrorListener(SurfaceTextureListener listener) {
        this.surfaceTextureListener = listener;
    }

}
