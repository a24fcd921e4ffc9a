/*
 * Keeps one shared DownloadManager for the whole process and ties it to a background service.
 * getInstance starts the service if the system does not list it as running, then lazily creates
 * the static manager. While the service lives, it listens for connectivity broadcasts through a
 * ConnectivityReceiver. When the service is destroyed, it stops all downloads, saves the list and
 * clears the static, so the next getInstance builds a fresh manager. The service cannot be bound;
 * callers use the static accessor instead.
 */
package com.valvotro.ewt360.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class DownloadService extends Service {

    /**
     * Static and shared by every caller. It is null until the first getInstance, and null again
     * after stopDownload saves successfully.
     */
    private static DownloadManager downloader;
    private ConnectivityReceiver connectivityReceiver;

    /**
     * startService is asynchronous, so the manager can be created and returned before the
     * service's onCreate runs. The manager is built with the context passed on the first call.
     */
    public static DownloadManager getInstance(Context context) {
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, DownloadService.class));
        }
        if (downloader == null) {
            downloader = new DownloadManager(context);
        }
        return downloader;
    }

    final void stopDownload() {
        Log.i("DownloadService", "stopDownload: ");
        if (downloader != null) {
            // The field is cleared only after both calls succeed. A DbException from either one is
            // logged and leaves the old manager in place.
            try {
                downloader.stopAllDownloads();
                downloader.saveDownloadList();
                downloader = null;
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Matches running services by this class's full name. A null or empty list counts as not
     * running.
     */
    public static boolean isServiceRunning(Context context) {
        Log.i("DownloadService", "isServiceRunning: ");
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(DownloadService.class.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("DownloadService", "onBind: ");
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("DownloadService", "onCreate: ");
        super.onCreate();
        connectivityReceiver = new ConnectivityReceiver(this);
        // The receiver gets this service and is unregistered in onDestroy.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        Log.i("DownloadService", "onDestroy: ");
        // Downloads are stopped and saved before the receiver is unregistered and the service is
        // torn down.
        stopDownload();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("DownloadService", "onStart: ");
        super.onStart(intent, startId);
    }
}
