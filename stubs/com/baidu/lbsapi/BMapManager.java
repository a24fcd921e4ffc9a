// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi.BMapManager, not served by any registry). The key check
// is a licence check and stays in force: with no licence server here it always refuses, init() answers false
// and the listener hears PERMISSION_DENIED.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    /** The error the listener hears: the key was not accepted. */
    public static final int PERMISSION_DENIED = 300;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(PERMISSION_DENIED);
        }
        return false;
    }
}
