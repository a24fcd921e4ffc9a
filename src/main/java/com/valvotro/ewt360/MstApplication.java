/*
 * Sets up the whole app process when it starts. Native media-player setup is handed to
 * TaskExecutor as one runnable. The rest of onCreate then runs in order: test mode from manifest
 * metadata, the push client, xUtils, the five action objects, preferences, preloading, the
 * activity stack and the network listener. Inside the runnable, initMv3Modules must run before
 * loadNativeLibs, because it fills the static libDir and filesDir that both use. Other code
 * reaches the app through getInstance, which works only after onCreate has stored the instance.
 */
package com.valvotro.ewt360;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.arcsoft.MediaPlayer.ModuleManager;
import com.push.client.PushClient;
import com.push.client.PushHandle;
import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.task.TaskExecutor;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.protocol.action.impl.AppStudyActionImpl;
import com.valvotro.ewt360.protocol.action.impl.ApplyActionImpl;
import com.valvotro.ewt360.protocol.action.impl.FMActionImpl;
import com.valvotro.ewt360.protocol.action.impl.VideoActionImpl;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PreloadHelper;
import com.valvotro.ewt360.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;

import org.xutils.x;

/**
 * App入口
 */
public class MstApplication extends Application {

    public static long launchTime = 0l;
    public static boolean debuggable = false;

    private AccountActionImpl accountAction;// 账户中心
    private FMActionImpl fmAction;// FM服务
    private ApplyActionImpl applyAction;// 申请中心
    private VideoActionImpl videoAction;// 网课中心
    private AppStudyActionImpl appStudyAction;//应用学堂

    /**
     * Assigned in onCreate just after super.onCreate; it stays null until then.
     */
    static MstApplication instance;

    private PushHandle helper;

    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    private static boolean logEnabled = true;
    /**
     * Both paths end with "/" once initDirs has run, so file names can be appended directly; they
     * are null before that.
     */
    private static String libDir = null;
    private static String filesDir = null;

    public static MstApplication getInstance() {
        // Throws rather than returning null, so any use before onCreate fails at once with a clear
        // message.
        if (null == instance) throw new NullPointerException("Application is null!");
        return instance;
    }

    private static void log(String tag, String msg) {
        if (MstApplication.logEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * 初始化测试环境
     */
    private void initTestMode() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The IS_TEST meta-data flag defaults to true when the key is absent, so a build
            // without it runs in test mode.
            DebugConfig.setTest(appInfo.metaData.getBoolean("IS_TEST", true));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the native library folder by appending "lib/" to the data dir, adding a separator
     * only when missing. For example "/data/data/pkg" becomes "/data/data/pkg/lib/". It also gives
     * the files dir a trailing "/". The data dir is returned.
     */
    private String initDirs() {
        ApplicationInfo appInfo = getApplicationInfo();
        MstApplication.log("MstApplication", "cur data dir:" + getApplicationInfo().dataDir);
        MstApplication.log("MstApplication", "cur file dir:" + getBaseContext().getFilesDir().getAbsolutePath());
        libDir = appInfo.dataDir;
        filesDir = getBaseContext().getFilesDir().getAbsolutePath();
        if (!libDir.endsWith("/")) {
            libDir += "/";
        }
        libDir += "lib/";
        MstApplication.log("MstApplication", "cur libs dir:" + libDir);
        if (!filesDir.endsWith("/")) {
            filesDir += "/";
        }
        if (!filesDir.endsWith("/")) {
            filesDir += "/";
        }
        MstApplication.log("MstApplication", "cur file dir:" + filesDir);
        return getApplicationInfo().dataDir;
    }

    private void initMv3Modules() {
        // Must come first so that sPluginPath and sIniPath below are built from real paths rather
        // than null.
        initDirs();
        // create mv3 plugin ini file
        String sPluginPath = libDir;
        String sIniPath = filesDir + "MV3Plugin.ini";

        // 解码格式
        ArrayList<Integer> listDecodeMask = new ArrayList<Integer>();
        listDecodeMask.add(842413088);
        listDecodeMask.add(1836069664);
        listDecodeMask.add(1633772320);
        listDecodeMask.add(Integer.MAX_VALUE);

        // 容器格式
        ArrayList<Integer> listExtractorMask = new ArrayList<Integer>();
        listExtractorMask.add(1836069920);
        listExtractorMask.add(1718384160);
        listExtractorMask.add(1635150112);
        listExtractorMask.add(1835759136);
        listExtractorMask.add(1634952736);
        listExtractorMask.add(1869047584);
        listExtractorMask.add(1633772320);
        listExtractorMask.add(1836069664);
        listExtractorMask.add(1953701920);
        listExtractorMask.add(1836069408);
        listExtractorMask.add(1919754272);
        listExtractorMask.add(1718378851);
        listExtractorMask.add(1885432940);

        // The two integer lists are handed to ModuleManager as its decoder and container lists.
        ModuleManager moduleManager = new ModuleManager(null, listDecodeMask, listExtractorMask);
        moduleManager.QueryRequiredModules();
        ModuleManager.getCPUArchType();

        File folder = new File(filesDir);
        // format ends up true if filesDir already exists or mkdirs creates it; otherwise the
        // config file is skipped without any log.
        boolean format = folder.exists();
        if (!format) {
            boolean ok = folder.mkdirs();
            if (ok) {
                format = true;
            }
        }
        if (format) {
            // Writes the plugin config to filesDir + "MV3Plugin.ini", pointing at the lib folder
            // computed by initDirs.
            moduleManager.GenerateConfigFile(sPluginPath, sIniPath);
        }
    }

    private static void loadNativeLibs() {
        // The first three libraries are loaded unguarded, so an UnsatisfiedLinkError from any of
        // them propagates out of the runnable and the later loads never happen; failures from the
        // remaining loads are only logged.
        System.load(libDir + "libmv3_platform.so");
        System.load(libDir + "libmv3_common.so");
        System.load(libDir + "libmv3_mpplat.so");
        try {
            System.load(libDir + "libmv3_playerbase.so");
        } catch (UnsatisfiedLinkError e) {
            Log.d("MstApplication", "load libmv3_playerbase.so failed");
        }
        // API 15 and above loads the "4.0" JNI variant; older releases load the plain one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                System.load(libDir + "libmv3_jni_4.0.so");
            } catch (UnsatisfiedLinkError e) {
                Log.d("MstApplication", "load libmv3_jni_4.0.so failed, " + e.getMessage());
            }
        } else {
            try {
                System.load(libDir + "libmv3_jni.so");
            } catch (UnsatisfiedLinkError e) {
                Log.d("MstApplication", "load libmv3_jni.so failed, " + e.getMessage());
            }
        }
    }

    // 账户中心
    public AccountActionImpl getAccountAction() {
        return accountAction;
    }

    // FM服务
    public FMActionImpl getFmAction() {
        return fmAction;
    }

    // 申请中心
    public ApplyActionImpl getApplyAction() {
        return applyAction;
    }

    // 视频播放
    public VideoActionImpl getVideoAction() {
        return videoAction;
    }

    public AppStudyActionImpl getAppStudyAction() {
        return appStudyAction;
    }


    @Override
    public void onCreate() {
        // Passed to TaskExecutor instead of running inline; initMv3Modules must stay before
        // loadNativeLibs because loadNativeLibs builds its paths from libDir.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                initMv3Modules();
                loadNativeLibs();
            }
        });

        super.onCreate();
        instance = this;
        // Must run before x.Ext.setDebug, which reads the flag set here.
        initTestMode();//init test env

        // Keeps the handle returned by the push client's init.
        helper = PushClient.init(this);
        x.Ext.init(this);
        x.Ext.setDebug(DebugConfig.isTest());

        // 账户中心
        accountAction = new AccountActionImpl(this);
        // FM服务
        fmAction = new FMActionImpl(this);
        // 网课中心
        videoAction = new VideoActionImpl(this);
        // 申请中心
        applyAction = new ApplyActionImpl(this);
        //应用学堂
        appStudyAction = new AppStudyActionImpl(this);

        // The action objects above are created before this point, so their constructors run before
        // preferences are initialised.
        PrefUtils.init(this);

        PreloadHelper.init(this);

        // The activity stack is only initialised when its static enabled flag is set.
        if (ActivityStack.enabled) {
            ActivityStack.getInstance().init(getApplicationContext());
        }
        NetworkUtil.register(this);

    }
}
