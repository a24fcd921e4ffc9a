/*
 * Lazily created singleton that runs a VideoHandler on its own HandlerThread and forwards the
 * start, stop and buffering calls to it. EventFacade.init passes the shared config to it through
 * init.
 */
package com.valvotro.dataembed;

import android.os.HandlerThread;

import com.valvotro.dataembed.video.VideoHandler;

public class VideoEmbed {
    private HandlerThread thread = new HandlerThread("Video-Embed-Thread");
    private VideoHandler handler;
    private VideoEmbed() {
        thread.start();
        handler = new VideoHandler(thread.getLooper());


    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class InstanceHolder{
        private static final VideoEmbed INSTANCE = new VideoEmbed();
    }

    public static VideoEmbed getInstance() {
        return InstanceHolder.INSTANCE;
    }


    protected void init(EmbedConfig config) {
        handler.init(config);
    }

    public void start(String url) {
        handler.start(url);
    }

    public void stop() {
        handler.stop();
    }

    public void setBuffering(boolean buffering) {
        handler.buffering(buffering);
    }

}
