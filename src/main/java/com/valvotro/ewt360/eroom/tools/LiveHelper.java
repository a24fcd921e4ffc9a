package com.valvotro.ewt360.eroom.tools;

import android.app.Application;
import android.content.Context;

/**
 * Live-class chat (IM) helper. AppInitializer calls {@link #initTIMSdk} once at start; the chat
 * room members that MstLiveVideoPlayerActivity uses belong to the eroom part.
 */
public class LiveHelper {

    /**
     * The application context the chat session runs on; null until {@link #initTIMSdk} has run.
     */
    private static Context appContext;

    /**
     * Prepares the chat SDK for the process. The IM SDK is not part of this build, so this keeps
     * the application context for the sessions that live screens open later.
     */
    public static void initTIMSdk(Application application) {
        appContext = application.getApplicationContext();
    }
}
