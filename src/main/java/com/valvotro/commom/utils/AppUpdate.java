/*
 * Downloads a file from a URL into the app data directory under a fixed name while a
 * non-cancelable dialog shows the percentage done. When the download ends, it switches to the main
 * thread, dismisses the dialog and runs the caller's callback. Network and file work run on a new
 * background thread, and the copy loop feeds the dialog's ProgressBar. The callback runs only when
 * the download finishes without an exception; on failure the dialog stays on screen but becomes
 * cancelable.
 */
package com.valvotro.commom.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valvotro.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件更新工具
 */
public class AppUpdate {

    /**
     * Name of the file under the app data directory; it is public and mutable, so changing it
     * changes where the next download is written.
     */
    public static String apkName = "ewt360.apk";


    /**
     * Full-width dialog that back presses and outside touches cannot close, wrapping the
     * ProgressBar from the update layout.
     */
    private static class UpdateProgressDialog extends Dialog {

        private ProgressBar progressBar;

        public UpdateProgressDialog(Context context) {
            super(context, R.style.loading_dialog);
            initView();
        }

        private void initView() {
            View view = View.inflate(getContext(), R.layout.dialog_update_progress, null);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_download);

            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * getContentLength returns -1 when the length is unknown, which makes the computed percent
         * negative, so out-of-range values are dropped here.
         */
        public void setProgress(int progress) {
            if (progress >= 0 && progress <= 100) {
                progressBar.setProgress(progress);
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void downloadApk(final Runnable callback, final Activity activity, final String url) {
        // The dialog is built and shown on the calling thread, so this method has to be called
        // from the UI thread.
        final UpdateProgressDialog dialog = new UpdateProgressDialog(activity);
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    URL retrieveUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) retrieveUrl.openConnection();
                    int totalLength = connection.getContentLength();
                    InputStream iStream = connection.getInputStream();
                    if (iStream == null) {
                        throw new RuntimeException("isStream is null");
                    }

                    String apkPath = FileUtils2.getAppDataDir(activity) + "/" + apkName;

                    File file = new File(apkPath);
                    File dir = new File(FileUtils2.getAppDataDir(activity));
                    // mkdir creates only the last path segment, and its result is ignored.
                    // createNewFile leaves an existing file in place, and FileOutputStream then
                    // truncates it.
                    dir.mkdir();

                    file.createNewFile();

                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[1024 * 4];
                            int offset = 0;
                            int currentLength = 0;
                            while ((offset = iStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, offset);
                                currentLength += offset;
                                // Percent of bytes received so far; for example, 2048 of 8192
                                // bytes gives 25.
                                dialog.setProgress((int) (100.0f * currentLength / totalLength));
                            }
                        } finally {
                            // The nested finally blocks close the file first, then the input
                            // stream and connection, even when a read or write throws.
                            fos.close();
                        }
                    } finally {
                        iStream.close();
                        connection.disconnect();
                    }
                    // Dismissal and the callback are posted to the main looper. The dialog is
                    // dismissed only on API 17 and later while the activity is still alive,
                    // because isDestroyed needs API 17; the callback runs in every case.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1&&activity!=null && !activity.isFinishing()&&!activity.isDestroyed()) {
                                dialog.dismiss();
                            }
                            callback.run();
                        }
                    });
                } catch (Exception e) {
                    com.orhanobut.logger.Logger.e(e);
                    // After a failure the dialog stays shown but can now be closed with back, and
                    // the callback is never run.
                    dialog.setCancelable(true);
                }
            }
        }.start();
    }
}
