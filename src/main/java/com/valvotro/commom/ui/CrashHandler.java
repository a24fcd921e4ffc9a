/*
 * Process-wide crash handler and activity tracker. init installs it as the default
 * uncaught-exception handler and keeps the previous handler. On a crash it logs, shows a restart
 * toast on a pool thread, collects package and Build fields, writes a report only when WiFi is
 * available, and deletes ".cr" files. It then waits three seconds, finishes every tracked activity
 * and kills the process. handleException returns true on every path, so the previous handler is
 * never called. The static activity stack is filled by pushActivity and read by getTopActivity,
 * which other screens use to find the current activity.
 */
package com.valvotro.commom.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.thread.ThreadPool;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.FileUtils2;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.lib.R;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;

import org.xutils.common.util.FileUtil;

@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static boolean crashHandlingEnabled = true;

    private static CrashHandler instance;
    private Context context;// 程序的 Context 对象

    // 保存设备的信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的 UncaughtException 处理类
    /**
     * Created by the first pushActivity; the last element is the top, so it stays null until
     * something is pushed.
     */
    private static Stack<Activity> activityStack;

    /**
     * Set by saveCrashInfo when the trace names one of three main-screen classes.
     */
    private boolean mainPageCrashed = false;

    /**
     * 保证只有一个 CrashHandler 实例
     */
    private CrashHandler() {
    }

    /**
     * 获取 CrashHandler 实例 ,单例模式
     *
     * @return CrashHandler
     */
    public static CrashHandler getInstance() {

        if (instance == null) {

            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Removes the activity from tracking without finishing it; null input or an unset stack is a
     * no-op.
     */
    public static void removeActivity(Activity activity) {

        if (activityStack == null)
            return;

        if (activity == null)
            return;

        activityStack.remove(activity);
    }

    /**
     * Finishes the activity and then removes it from the stack. Remove drops only the first
     * occurrence, so an activity pushed twice needs two calls.
     */
    public static void finishActivity(Activity activity) {

        if (activity == null || activityStack == null)
            return;

        activity.finish();

        activityStack.remove(activity);
    }

    public static Activity getTopActivity() {

        if (activityStack == null || activityStack.empty()) {

            return null;
        }

        return activityStack.lastElement();
    }

    public static void pushActivity(Activity activity) {

        if (activityStack == null) {

            activityStack = new Stack<>();
        }

        activityStack.add(activity);
    }

    /**
     * Finishes from the top down and stops once the top's simple class name equals activityName,
     * which is left in place. Example: with [Main, List, Detail] and "List", only Detail is
     * finished. If the name matches nothing, the stack is emptied.
     */
    public static void finishActivitiesUntil(String activityName) {

        while (true) {

            Activity activity = getTopActivity();

            if(activity == null || activity.getClass().getSimpleName().equals(activityName)) {

                break;
            }

            finishActivity(activity);
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {

        this.context = context;

        // Must run before the replacement so the previous handler is not lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当 UncaughtException 发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        Logger.e(ex);

        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //Sleep来让线程停止一会是为了显示Toast信息给用户，然后Kill程序
            try {
                // Gives the toast posted in handleException time to appear before the process
                // dies.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.e(e);
            }

            // An empty name matches no named activity class, so every tracked activity is
            // finished.
            finishActivitiesUntil("");

            if (!mainPageCrashed) {
            }

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理
     *
     * @return 总是返回 true
     */
    private boolean handleException(Throwable ex) {

        // A null throwable skips the toast and the report but still leads to the kill path in
        // uncaughtException.
        if (ex == null) {
            return true;
        }

        ex.getLocalizedMessage();

        // Toast needs a Looper on the showing thread. Looper.loop() then blocks this pool thread
        // until the process is killed.
        ThreadPool.getInstance().submit(new Runnable() {
            public void run() {
                try {
                    Looper.prepare();
                    ToastUtils.showToastResId(context, R.string.restart_system);
                    Looper.loop();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
        // 收集设备参数信息
        collectDeviceInfo(context);

        // 是否使用 WIFI
        if (NetworkInfo2.isWifiAvailable()) {
            // 保存日志文件
            saveCrashInfo(ex);
        }

        // Runs whether or not a report was written. It targets ".cr" files in the internal files
        // directory, not the ".txt" reports.
        deleteOldCrashFiles(context);

        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
			/*
             * 返回包在应用程序清单中指定的整个信息.
			 * 通过getPackageName()方法获得程序包.PackgeMangager
			 * 类的 GET_ACTIVITIES标志会检索应用程序的活动,	GET_SERVICES 检索服务,
			 * GET_PROVIDERS则会检索内容提供者
			 */
            PackageManager pm = ctx.getPackageManager();
            // Only versionName and versionCode are read; a null versionName is stored as "not
            // set".
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {
                deviceInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                deviceInfo.put("versionCode", "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e);
        }

        // 反射机制
        Field[] fields = Build.class.getDeclaredFields();
        // A field whose read fails, such as a non-static one read with a null receiver, is logged
        // and skipped, so the other fields are still collected.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), "" + field.get(null));
                Logger.setUserId(field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashInfo(Throwable ex) {

        // The file name is set before the storage check, so it is returned even when storage is
        // not mounted and nothing was written. Only an exception resets it to null.
        String result = null;

        StringBuffer sb = new StringBuffer();

        // One key=value line per device entry; HashMap order is unspecified.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();

        // Walks the whole cause chain so nested exceptions also reach the report.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }

        printWriter.close();
        String errorInfo = writer.toString();

        // Plain text match on the full trace, so the name appearing in any frame or message
        // counts.
        if (errorInfo.contains("MainActivity")
                || errorInfo.contains("RecommendFragment")
                || errorInfo.contains("AllVideoFragment")) {

            mainPageCrashed = true;
        }

        CommonHelper.recordEvent(context, errorInfo);
        sb.append(errorInfo);

        try {
            // The most significant unit comes first and every field is zero-padded, so file names
            // sort in time order.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            result = "crash" + dateFormat.format(new Date()) + ".txt";

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = FileUtil.getCacheDir("crashlog");
                String path = file.getPath() + "/";
                File crashFile = new File(path + result);
                crashFile.createNewFile();

                FileUtils2.writeFile(crashFile, sb.toString(), false);
            }
        } catch (Exception e) {
            Logger.e(e);
            result = null;
        }

        return result;
    }

    public static void deleteOldCrashFiles(Context ctx) {
        String[] oldCrashFiles = listCrashFiles(ctx);

        if (oldCrashFiles != null && oldCrashFiles.length > 0) {
            // TreeSet sorts the names and drops duplicates. Every matching file is deleted, and
            // none is kept.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(oldCrashFiles));

            for (String fileName : sortedFiles) {
                File crashFile = new File(ctx.getFilesDir(), fileName);
                discardFile(crashFile);
                crashFile.delete();
            }
        }
    }

    private static String[] listCrashFiles(Context ctx) {
        // File.list returns null if the directory cannot be read, and deleteOldCrashFiles checks
        // for that.
        return ctx.getFilesDir().list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".cr");
            }
        });
    }

    private static void discardFile(File f) {
    }
}
