/*
 * Records itself in a static field on creation and runs the app-wide setup only when the current
 * process name equals the package name, so any secondary process skips it.
 */
package com.valvotro.ewt360;

import android.app.ActivityManager;
import android.content.Context;

import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.util.AppInitializer;

public class EwtApplication extends MstApplication {

    static EwtApplication instance2;

    /**
     * Throws rather than returning null when called before onCreate has stored the instance.
     */
    public static EwtApplication getInstance2() {
        if (instance2 == null) {
            throw new NullPointerException("Application is null!");
        }
        return instance2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EwtApplication.instance2 = this;

        // 只在主进程中初始化
        if (getProcessName(this).equals(getPackageName())) {
            AppInitializer.init(this);
        }
    }

    /**
     * 获取当前进程名称
     */
    private String getProcessName(Context context) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If no running process matches this pid, the empty string is returned, which never equals
        // the package name.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

}
